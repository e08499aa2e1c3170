/*
 * Card that shows one time-based product: title, current price and the old price struck through,
 * both with a yuan sign, plus a discount label. The discount is the old price minus the current
 * price, each parsed with AppUtils.parseIntSafe and inserted into the localized price_zhe format
 * string.
 */
package com.taltevex.odour.games.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.reward.toast.AppUtils;
import app.reward.toast.StringsRepository;

import com.fracture.mercantile.odour.R;
import com.taltevex.odour.user.bean.DurationGood;

public class TimeGoodsView extends LinearLayout {

    public TimeGoodsView(Context context) {
        this(context, null);
    }

    public TimeGoodsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated once here; update only fills the existing child views.
     */
    public TimeGoodsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_time_good_layout, this);
    }

    public void update(DurationGood durationGood) {
        // The rounded background is applied on each update, not at construction.
        setBackgroundResource(R.drawable.bg_item_radiu_8);
        TextView title = findViewById(R.id.view_title);
        TextView price = findViewById(R.id.view_price);
        TextView oldPrice = findViewById(R.id.view_price_old);
        TextView discount = findViewById(R.id.view_discount);
        title.setText(durationGood.getTitle());
        price.setText(String.format("¥%s", durationGood.getPrice()));
        oldPrice.setText(String.format("¥%s", durationGood.getOld_price()));
        // Adds strike-through while keeping the text's other paint flags.
        oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Example: an old price of "30" and a price of "18" give a difference of 12, which is what
        // the format string receives.
        int diff = AppUtils.parseIntSafe(durationGood.getOld_price()) - AppUtils.parseIntSafe(durationGood.getPrice());
        discount.setText(String.format(StringsRepository.getInstance().getStrings().getPrice_zhe(), diff));
    }
}
