/*
 * Builds a settings-style row from a fixed layout with an icon, a title, a "more" text and a
 * trailing icon. All of these are configured once from XML attributes in the constructor, and
 * setItemMoreTitle can replace the "more" text later. When attrs is null, the row keeps whatever
 * the inflated layout defines.
 */
package com.taltevex.odour.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fracture.mercantile.odour.R;

public class ItemView extends RelativeLayout {

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param str 更多区域文本
     */
    public void setItemMoreTitle(String str) {
        ((TextView) findViewById(R.id.view_more_title)).setText(str);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_item_layout, this);
        ImageView ivIcon = findViewById(R.id.view_item_icon);
        TextView tvTitle = findViewById(R.id.view_item_title);
        TextView tvMoreTitle = findViewById(R.id.view_more_title);
        ImageView ivMoreIcon = findViewById(R.id.view_more_icon);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
            String title = typedArray.getString(R.styleable.ItemView_itemTitle);
            // When the attribute is missing, the color falls back to a color resource looked up
            // through ContextCompat.
            int titleTextColor = typedArray.getInt(R.styleable.ItemView_itemTitleColor, ContextCompat.getColor(getContext(), R.color.color_33));
            // getDimensionPixelSize returns pixels, with 16 px as the fallback, so the size is
            // applied with COMPLEX_UNIT_PX to avoid a second scaling.
            int titleTextSize = typedArray.getDimensionPixelSize(R.styleable.ItemView_itemTextSize, 16);

            String moreTitle = typedArray.getString(R.styleable.ItemView_moreTitle);
            int moreTitleTextColor = typedArray.getInt(R.styleable.ItemView_moreTitleColor, ContextCompat.getColor(getContext(), R.color.color_99));
            int moreTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.ItemView_itemTextSize, 14);
            boolean moreIconVisible = typedArray.getBoolean(R.styleable.ItemView_moreIconVisible, false);

            tvTitle.setText(title);
            tvTitle.setTextColor(titleTextColor);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

            tvMoreTitle.setText(moreTitle);
            tvMoreTitle.setTextColor(moreTitleTextColor);
            tvMoreTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, moreTitleTextSize);
            Drawable itemIcon = typedArray.getDrawable(R.styleable.ItemView_itemIcon);
            // The item icon is set as the view's background, not its image source; without the
            // attribute, the layout's own drawable stays.
            if (itemIcon != null) {
                ivIcon.setBackground(itemIcon);
            }
            Drawable moreIcon = typedArray.getDrawable(R.styleable.ItemView_moreIcon);
            // Visibility depends only on moreIconVisible, which defaults to false and so gives
            // GONE, whether or not a more icon drawable was supplied.
            ivMoreIcon.setVisibility(moreIconVisible ? VISIBLE : GONE);
            if (moreIcon != null) {
                ivMoreIcon.setImageDrawable(moreIcon);
            }
            // Recycling is the last step because the TypedArray must not be read after it is
            // recycled.
            typedArray.recycle();
        }
    }

}
