/*
 * Abstract base for toast-style overlays. The constructor inflates the layout id that the subclass
 * returns. The styling setters do nothing here, so subclasses override only the ones they support.
 * startCountDown shows the seconds left in the layout's window_delayed text and, when time runs
 * out, asks RewardToastManager to remove the reward view for this view's activity. Detaching from
 * the window cancels the timer.
 */
package com.taltevex.odour.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.reward.toast.DensityUtils;
import app.reward.toast.RewardToastManager;

import com.fracture.mercantile.odour.R;

import java.util.Locale;

public abstract class BaseToastView extends FrameLayout {

    public BaseToastView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs from inside the superclass constructor, before any subclass fields are
        // initialized, so it must not depend on them.
        inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    /**
     * Does nothing by default; the same holds for the other styling setters below until a subclass
     * overrides them.
     */
    public void setViewHeight(int height) {

    }

    public void setBackGroundColor(int mainColor) {

    }


    public void setTextColor(int textColor) {

    }

    public void setTextSize(float textSize) {

    }

    public void setText(String text) {

    }

    /**
     * 延时提示，自动关闭
     */
    public TextView delayedText;

    public CountDownTimer countDownTimer;

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * A zero or negative count, or a layout without window_delayed, returns without starting or
     * cancelling any timer.
     */
    public void startCountDown(int num) {
        if (num <= 0) {
            return;
        }
        if (findViewById(R.id.window_delayed) == null) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        delayedText = findViewById(R.id.window_delayed);
        // The extra 500 ms keeps the first reading at the full count: for num = 3 the timer runs
        // 3500 ms, and the first tick shows 3500 / 1000 = 3 as "(3秒)".
        countDownTimer = new CountDownTimer(num * 1000 + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (delayedText != null) {
                    delayedText.setText(String.format(Locale.CHINESE, "(%d秒)", millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // Removal goes through the manager for the activity found from this view's
                // context, rather than this view removing itself.
                RewardToastManager.getInstance().removeRewardView(DensityUtils.getInstance().getActivity(getContext()));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps a detached view's timer from later triggering removal through the
        // manager.
        cancelCountDown();
    }

}
