/*
 * Supplies BaseToastView with the task-tip layout and renders the tip text as HTML.
 */
package com.taltevex.odour.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.reward.toast.AppUtils;

import com.fracture.mercantile.odour.R;

/**
 * The floating "finish the task" tip laid over the ad's activity (RewardToastManager): its text and
 * a countdown (view_toast_task); when the countdown ends the tip removes itself
 * (BaseToastView.startCountDown).
 */
public class ToastTaskView extends BaseToastView {

    public ToastTaskView(Context context) {
        this(context, null);
    }

    public ToastTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_toast_task;
    }

    @Override
    public void setText(String text) {
        TextView textView = findViewById(R.id.toast_text);
        // The text goes through AppUtils.fromHtml, so markup in the message shows as formatting;
        // the TextView is looked up by id in the inflated layout on every call.
        textView.setText(AppUtils.fromHtml(text));
    }
}
