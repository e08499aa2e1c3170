/*
 * Switches one inflated panel between loading, empty, error and hidden states by toggling the
 * visibility of its progress bar, image and message text. Loading shows the progress bar and text;
 * empty and error show the image and text with a given or default drawable. A tap anywhere on the
 * root calls the optional refresh listener. Each method null-checks the views it touches.
 */
package com.taltevex.odour.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.fracture.mercantile.odour.R;

public class LoadingView extends LinearLayout {
    public ProgressBar progressBar;
    public ImageView imageView;
    public TextView contentText;

    public RefreshListener refreshListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_loading_view, this);
        progressBar = findViewById(R.id.pb_loading);
        imageView = findViewById(R.id.iv_loading);
        contentText = findViewById(R.id.tv_content);

        // The root is clickable in every state, including while loading, so a listener may be
        // called again while a refresh is still running; with no listener set, taps are ignored.
        findViewById(R.id.lv_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void setTextColor(int color) {
        if (contentText != null) {
            contentText.setTextColor(color);
        }
    }

    /**
     * 显示空页面
     *
     * @param message 空提示文字
     */
    public void showEmpty(String message) {
        // Uses the default empty-state image; pass a resource id to the two-argument form to use a
        // different one.
        showEmpty(message, R.mipmap.ic_mbwjh_list_twj_empty);
    }


    /**
     * 显示空页面
     *
     * @param message 空提示文字
     * @param resId   图片资源
     */
    public void showEmpty(String message, @DrawableRes int resId) {
        // Empty and error do the same view changes and differ only in their default image.
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (contentText != null) {
            contentText.setVisibility(VISIBLE);
            contentText.setText(message);
        }
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(resId);
        }
    }

    /**
     * 显示错误页面
     *
     * @param errorText 错误提示文字
     */
    public void showError(String errorText) {
        // Uses the default error image; pass a resource id to the two-argument form to use a
        // different one.
        showError(errorText, R.mipmap.ic_jtrgwm_list_myn_error);
    }

    /**
     * 显示错误页面
     *
     * @param errorText 错误提示文字
     * @param resId     图片资源
     */
    public void showError(String errorText, @DrawableRes int resId) {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (contentText != null) {
            contentText.setVisibility(VISIBLE);
            contentText.setText(errorText);
        }
        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(resId);
        }
    }

    /**
     * 显示加载页面
     */
    public void showLoading() {
        // Uses the default loading text.
        showLoading("加载中,请稍等...");
    }

    /**
     * 显示加载页面
     *
     * @param message 加载提示文字
     */
    public void showLoading(String message) {
        // Loading hides the image and shows progress and the message with the new text.
        if (imageView != null) {
            imageView.setVisibility(GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
        if (contentText != null) {
            contentText.setVisibility(VISIBLE);
            contentText.setText(message);
        }
    }

    /**
     * 隐藏所有视图
     */
    public void hideAll() {
        // The image, progress and message are hidden; each show method shows its message again.
        if (imageView != null) {
            imageView.setVisibility(GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (contentText != null) {
            contentText.setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns taps on the root into no-ops.
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
