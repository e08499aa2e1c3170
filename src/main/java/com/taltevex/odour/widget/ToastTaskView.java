package com.taltevex.odour.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.reward.toast.AppUtils2;
import app.reward.toast.DensityUtils;

import com.fracture.mercantile.odour.R;

/**
 * The floating "finish the task" tip laid over the ad's activity (RewardToastManager): the
 * style-3 toast look across the top of the window, with a countdown at its right end; when the
 * countdown ends the tip removes itself (BaseToastView.startCountDown).
 */
public class ToastTaskView extends BaseToastView {

    public ToastTaskView(Context context) {
        this(context, null);
    }

    public ToastTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int h = DensityUtils.getInstance().dp2px(16);
        int v = DensityUtils.getInstance().dp2px(10);
        setPadding(h, DensityUtils.getInstance().getStatusBarHeight(context) + v, h, v);
        setBackgroundResource(R.drawable.bg_toast_style3);
        TextView textView = findViewById(R.id.toast_text);
        textView.setTextColor(Color.WHITE);
        // The countdown text that startCountDown looks up by id.
        TextView delayed = new TextView(context);
        delayed.setId(R.id.window_delayed);
        delayed.setTextColor(Color.WHITE);
        addView(delayed, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    public int getLayoutId() {
        return R.layout.toast_layout;
    }

    @Override
    public void setText(String text) {
        TextView textView = findViewById(R.id.toast_text);
        textView.setText(AppUtils2.fromHtml(text));
    }

    /** Counts delaySec seconds down, then the tip goes; 0 or less keeps it until it is removed. */
    public void start(int delaySec) {
        startCountDown(delaySec);
    }
}
