/*
 * Fills an inflated panel with three counters plus tip and button texts from the app config's
 * deblocking section. It then raises the counters once per second by random steps. Counts are
 * saved under the prefs key "a" after each tick, so the next updateDeblocking resumes from the
 * saved counts rather than the config default. After its first layout pass, the panel also reports
 * the screen position and measured size of its submit view to an optional listener. The three
 * counter TextViews are only looked up in updateDeblocking, so ticks change no text until that
 * method has run.
 */
package com.taltevex.odour.user.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfigManager;
import app.reward.toast.AppUtils;
import app.reward.toast.PrefsStore;

import com.fracture.mercantile.odour.R;
import com.taltevex.odour.user.bean.SuperDeblocking;

public class SuperUserInit extends RelativeLayout {

    /**
     * Null until the first updateDeblocking call looks up all three counter views together; the
     * tick code checks only this one for that reason.
     */
    public TextView dayText;

    public TextView moonText;

    public TextView quarterText;

    /**
     * Must be set before the first global layout, because the layout callback removes itself after
     * running once and never reports again.
     */
    public LocationInScreenListener locationInScreenListener;


    /**
     * The three counts are restored in updateDeblocking and then increased in place by each tick;
     * they are longs so they can be passed straight to the %d-style formats.
     */
    public long dayCount;

    public long moonCount;

    public long quarterCount;

    public SuperUserInit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the config on every call, so a changed config is picked up the next time this runs.
     * When the deblocking section is null, no text is touched, but the timer is still restarted.
     */
    public void updateDeblocking() {
        if (dayText == null) {
            dayText = findViewById(R.id.tv_num1);
            moonText = findViewById(R.id.tv_num2);
            quarterText = findViewById(R.id.tv_num3);
        }
        SuperDeblocking superDeblocking = AppConfigManager.getInstance().getConfig().getDeblocking();
        if (superDeblocking != null) {
            // A saved "day,moon,quarter" string takes priority; the config's default is used only
            // when nothing has been stored yet.
            String temp = PrefsStore.getInstance().getString("a");
            if (TextUtils.isEmpty(temp)) {
                temp = superDeblocking.getDeblocking_number_people();
            }
            if (!TextUtils.isEmpty(temp)) {
                // The string is split on commas and the first three parts are read in order, e.g.
                // "120,40,35" gives dayCount 120, moonCount 40 and quarterCount 35.
                String[] sts = temp.split(",");
                dayCount = AppUtils.parseLongSafe(sts[0]);
                moonCount = AppUtils.parseLongSafe(sts[1]);
                quarterCount = AppUtils.parseLongSafe(sts[2]);

                // Each config format receives its count as the only argument; a format of "%d"
                // with dayCount 120 would show "120".
                dayText.setText(String.format(superDeblocking.getDay_format(), dayCount));
                moonText.setText(String.format(superDeblocking.getMoon_format(), moonCount));
                quarterText.setText(String.format(superDeblocking.getQuarter_format(), quarterCount));
            }

            ((TextView) findViewById(R.id.tv_tips)).setText(AppUtils.fromHtml(superDeblocking.getDeblocking_tips()));
            ((TextView) findViewById(R.id.day_submit)).setText(superDeblocking.getDay_submit());
            ((TextView) findViewById(R.id.moon_submit)).setText(superDeblocking.getMoon_submit());
            ((TextView) findViewById(R.id.quarter_submit)).setText(superDeblocking.getQuarter_submit());
            ((TextView) findViewById(R.id.day_desc)).setText(superDeblocking.getDay_desc());
        }
        // Always restarts from the counts just loaded; startCountDown cancels any earlier timer
        // first.
        startCountDown();
    }

    public CountDownTimer countDownTimer;

    public final void startCountDown() {
        // Runs for 24 h with one tick per second, at most 86,400 ticks. Each tick raises the
        // counts by randomInt(5, 10), randomInt(2, 4) and randomInt(2, 4), then stores them as
        // "day,moon,quarter" for updateDeblocking to read back. A timer still running is
        // cancelled first, so only one ticks.
        cancelCountDown();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which still fits in an int before widening to
        // long.
        countDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The config is re-read on each tick, so a null section skips that tick without
                // stopping the timer.
                SuperDeblocking superDeblocking = AppConfigManager.getInstance().getConfig().getDeblocking();
                if (superDeblocking != null) {
                    dayCount += AppUtils.randomInt(5, 10);
                    moonCount += AppUtils.randomInt(2, 4);
                    quarterCount += AppUtils.randomInt(2, 4);
                    if (dayText != null) {
                        dayText.setText(String.format(superDeblocking.getDay_format(), dayCount));
                        moonText.setText(String.format(superDeblocking.getMoon_format(), moonCount));
                        quarterText.setText(String.format(superDeblocking.getQuarter_format(), quarterCount));
                    }
                    // Saving on every tick means a new panel, or a later updateDeblocking, starts
                    // from the latest values.
                    PrefsStore.getInstance().putString("a", dayCount + "," + moonCount + "," + quarterCount);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * Clearing the field after cancel lets startCountDown treat null as meaning no timer is
     * running.
     */
    public final synchronized void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public SuperUserInit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be inflated before the findViewById call just below, or the submit
        // view would be null.
        View.inflate(context, R.layout.view_super_user_init, this);
        findViewById(R.id.view_submit).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View viewById = findViewById(R.id.view_submit);
                int[] lp = new int[2];
                int[] sp = new int[2];
                viewById.getLocationOnScreen(lp);
                // Removing the listener inside its first callback makes the report happen once,
                // after the first measured layout.
                viewById.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // lp holds the on-screen x and y of the submit view, and sp holds its measured
                // width and height.
                sp[0] = viewById.getMeasuredWidth();
                sp[1] = viewById.getMeasuredHeight();
                if (locationInScreenListener != null) {
                    locationInScreenListener.onLocationInScreen(viewById, lp, sp);
                }
            }
        });
    }

    public void setLocationInScreenListener(LocationInScreenListener locationInScreenListener) {
        this.locationInScreenListener = locationInScreenListener;
    }

    public interface LocationInScreenListener {

        void onLocationInScreen(View childView, int[] lp, int[] sp);

    }

}
