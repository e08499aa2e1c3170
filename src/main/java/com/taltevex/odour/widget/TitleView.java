/*
 * Builds a title bar in code: white back text at the start and a white single-line title centred
 * on a FrameLayout. Back clicks go to an optional TitleListener. setStatusBarLightStyle finds the
 * hosting activity by unwrapping the context chain and toggles the light status-bar flag on its
 * decor view, leaving the other flags as they were.
 */
package com.taltevex.odour.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar: a back button at the start and a centred title. Built in code.
 */
public class TitleView extends FrameLayout {

    /**
     * Told when the back button is pressed.
     */
    public interface TitleListener {
        void onBackClick();
    }

    public TextView backView;
    public TextView titleView;
    public TitleListener titleListener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by screen density and truncated to pixels; at density 2.0 the
        // padding is 32 px and the minimum height 96 px.
        int padding = (int) (16 * density);
        setMinimumHeight((int) (48 * density));

        backView = new TextView(context);
        backView.setText("<");
        backView.setTextSize(20);
        backView.setTextColor(Color.WHITE);
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(padding, 0, padding, 0);
        // The listener is read at click time, so setting it after construction still works, and a
        // null listener makes the click do nothing.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleListener != null) {
                    titleListener.onBackClick();
                }
            }
        });
        // Full-height layout makes the whole bar height tappable for back, not just the glyph.
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        // Centred within the whole frame, independent of the back button's width.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleListener(TitleListener listener) {
        titleListener = listener;
    }

    /**
     * Light style gives dark status-bar icons (for a light bar); otherwise the icons are white.
     */
    public void setStatusBarLightStyle(boolean light) {
        Activity activity = findActivity(getContext());
        // The light status-bar flag exists from API 23; below that, or when no activity is found,
        // nothing changes.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Read-modify-write, so only the light status-bar bit changes and other system UI
            // flags stay set.
            int flags = decor.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    private static Activity findActivity(Context context) {
        // Walks base contexts until an Activity turns up; reaching a context that is not a
        // ContextWrapper, such as an application's base context, ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
