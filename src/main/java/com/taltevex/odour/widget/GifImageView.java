/*
 * Wraps one ImageView, created on demand, inside a FrameLayout that can bob diagonally. Setting a
 * non-zero image resource starts an endless back-and-forth translation of the whole layout, and
 * resource 0 stops it. setX and setY are redirected to move the inner image instead of the layout.
 * Until addImageView runs, every image setter and startAnimation does nothing, so addImageView
 * must come first.
 */
package com.taltevex.odour.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GifImageView extends FrameLayout {

    public ImageView imageView;

    public AnimatorSet animatorSet;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call creates and adds another ImageView, and only the newest one is kept in imageView.
     */
    public void addImageView(int width, int height) {
        imageView = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(width, height);
        addView(imageView, lp);
    }


    /**
     * Converts dp to whole pixels by rounding to nearest: at density 2.0, 30 dp gives 60.5, which
     * becomes 60.
     */
    public final int dp2px(float dimen) {
        return (int) (dimen * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean hasImage() {
        return imageView != null;
    }

    /**
     * An existing animator set is kept as it is, so repeated image changes do not stack up more
     * animations.
     */
    public final void startAnimation() {
        if (animatorSet == null) {
            if (imageView == null) {
                // 还没有 show 呢。
                return;
            }
            // Both animators target this layout rather than the image. X and Y each move from 0 to
            // 30 dp and back over 250 ms, forever and in step, so the motion is a diagonal swing.
            ValueAnimator vATx = ObjectAnimator.ofFloat(this, "translationX", 0, dp2px(30));
            ValueAnimator vATy = ObjectAnimator.ofFloat(this, "translationY", 0, dp2px(30));
            // 横向移动
            vATx.setDuration(250);
            vATx.setInterpolator(new AccelerateDecelerateInterpolator());
            vATx.setRepeatCount(ValueAnimator.INFINITE);
            vATx.setRepeatMode(ValueAnimator.REVERSE);
            //竖向移动
            vATy.setDuration(250);
            vATy.setInterpolator(new AccelerateDecelerateInterpolator());
            vATy.setRepeatCount(ValueAnimator.INFINITE);
            vATy.setRepeatMode(ValueAnimator.REVERSE);
            AnimatorSet animatorSet = new AnimatorSet();
            //设置动画
            animatorSet.playTogether(vATx, vATy);
            animatorSet.start();
            // The set is stored only after it starts; stopAnimation clears it so the next
            // startAnimation builds a new one.
            this.animatorSet = animatorSet;
        }

    }

    public final void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public void setAdjustViewBounds(boolean adjust) {
        if (imageView != null) {
            imageView.setAdjustViewBounds(adjust);
        }
    }

    public void setImageResource(int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
            // Resource 0 is treated as having no image and stops the motion; any other id starts
            // it, or leaves a running one going.
            if (resId == 0) {
                stopAnimation();
            } else {
                startAnimation();
            }
        }
    }


    /**
     * The layout's own x is never changed through this call; only the inner image moves, while the
     * animation still shifts the whole layout.
     */
    @Override
    public void setX(float x) {
        setLocationX(x);
    }

    @Override
    public void setY(float y) {
        setLocationY(y);
    }

    public void setLocationX(float x) {
        if (imageView != null) {
            imageView.setX(x);
            invalidate();
        }
    }

    public void setLocationY(float y) {
        if (imageView != null) {
            imageView.setY(y);
            invalidate();
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }
}
