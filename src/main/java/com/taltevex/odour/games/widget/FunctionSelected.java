/*
 * Composite row that inflates an icon, a title line and a subtitle, and fills them from XML
 * attributes for title, hint, subtitle, error text and icon. The title line doubles as a hint:
 * hint text is drawn in half-transparent white, a real title in opaque white, and the setters
 * switch the colour to match. showError replaces the icon and title with the error state in red
 * and shakes the view; reset restores the icon from the attributes but leaves the title as it is.
 */
package com.taltevex.odour.games.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fracture.mercantile.odour.R;

public class FunctionSelected extends LinearLayout {

    /**
     * Kept so reset can restore the icon given in XML after showError replaced it.
     */
    public Drawable icon;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public Animation shakeAnimation;
    /**
     * Text shown by showError, read from the functionError attribute.
     */
    public String errorMessage;

    public FunctionSelected(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionSelected(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_selecteed_function, this);
        shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        // The child views are looked up only here, so the setters below depend on the view having
        // been built with attributes.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FunctionSelected);
            iconView = findViewById(R.id.view_icon);
            titleView = findViewById(R.id.view_title);
            subtitleView = findViewById(R.id.view_subtitle);
            String title = typedArray.getString(R.styleable.FunctionSelected_functionTitle);
            String hint = typedArray.getString(R.styleable.FunctionSelected_functionHint);
            String subTitle = typedArray.getString(R.styleable.FunctionSelected_functionSubtitle);
            errorMessage = typedArray.getString(R.styleable.FunctionSelected_functionError);
            icon = typedArray.getDrawable(R.styleable.FunctionSelected_functionIcon);
            if (null != icon) {
                iconView.setImageDrawable(icon);
            }
            // A hint wins over the title: with hint "Pick" and title "Game", "Pick" is shown in
            // #80FFFFFF, roughly half-opaque white.
            titleView.setText(!TextUtils.isEmpty(hint) ? hint : title);
            setTitleColor(Color.parseColor(TextUtils.isEmpty(hint) ? "#FFFFFFFF" : "#80FFFFFF"));
            subtitleView.setText(subTitle);
            // Returned to the system once every attribute has been read.
            typedArray.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a shake that is still running so it does not outlive the view.
        if (null != shakeAnimation) {
            shakeAnimation.cancel();
        }
    }

    public void setIcon(int resId) {
        setIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setTitle(String title) {
        setTitleColor(Color.parseColor("#FFFFFFFF"));
        titleView.setText(title);
    }

    public void setTitle(Spanned title) {
        setTitleColor(Color.parseColor("#FFFFFFFF"));
        titleView.setText(title);
    }

    public void setHint(String hint) {
        setTitleColor(Color.parseColor("#80FFFFFF"));
        titleView.setText(hint);
    }

    public void setSubTitle(String subTitle) {
        subtitleView.setText(subTitle);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        subtitleView.setTextColor(color);
    }

    public void showError() {
        iconView.setImageResource(R.mipmap.ic_ptutdc_se_ablfui_error);
        titleView.setText(errorMessage);
        setTitleColor(Color.parseColor("#F75F5F"));
        // The shake runs on the whole row, not just the title.
        startAnimation(shakeAnimation);
    }

    public void reset() {
        // Drops padding and background, then restores the XML icon; title text and colour stay as
        // they are.
        setPadding(0, 0, 0, 0);
        setBackgroundResource(0);
        setIcon(icon);
    }
}
