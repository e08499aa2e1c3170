/*
 * Exercises the home tab on a fixed 360x640 dp screen, so on-screen positions are repeatable. A
 * start tap without a line, then without a duration, flags the missing row and points the hand at
 * it. A line plus granted time lets a session run, tick, stop and end at vpn_duration, and line,
 * duration and mode survive a restart. Helpers reach fragments through the pager adapter and apply
 * a line or grant time as the other tabs do; restart builds a second application on the same base
 * context.
 */
package com.fracture.mercantile.odour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ads.AppDbManager;
import app.config.AppConfigManager;
import app.line.ui.LineListFragment;
import app.line.ui.SpeedFragment;
import app.line.ui.TimeFreeFragment;
import app.store.TabPagerAdapter;

import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.activity.MainActivity;
import com.taltevex.odour.games.bean.LineInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Home tab: start without a line or a duration, a session that ticks, stops and ends at
 * vpn_duration, and line / duration / mode kept for a restarted app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeTest {
    MainActivity activity;
    SpeedFragment home;

    @Before
    public void start() {
        assertTrue(TestSpeedApplication.startedUp());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (SpeedFragment) fragment(activity, 0);
    }

    static Object fragment(MainActivity activity, int i) {
        // Fragments are taken from the adapter by tab index: 0 home, 1 lines, 2 free time, as the
        // casts in this class use them.
        return ((TabPagerAdapter) activity.viewPager.getAdapter()).fragments.get(i);
    }

    /**
     * The app started again on the same storage: the old one's databases close, a new process
     * has fresh singletons (as TestSpeedApplication sets up) and opens prefs and databases anew.
     */
    static SpeedApplication restart() {
        // The old databases close first, so the new instance opens them afresh instead of sharing
        // the old handles.
        SpeedApplication.getInstance().lineDatabase.close();
        // AppDbManager may not have been created yet in this run, so it is closed only if it
        // exists.
        if (AppDbManager.instance != null) {
            AppDbManager.instance.helper.close();
        }
        TestSpeedApplication again = new TestSpeedApplication();
        // attachBaseContext is called by reflection, as the framework would, so the new app shares
        // the base context, and so the storage, before onCreate.
        ReflectionHelpers.callInstanceMethod(again, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        again.onCreate();
        assertTrue(TestSpeedApplication.startedUp());
        return again;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void tapStart() {
        activity.findViewById(R.id.btn_start).performClick();
    }

    /** Applies the first line of the lines tab, as a line pick does, and returns home. */
    LineInfo applyFirstLine() {
        activity.selectTab(1);
        LineListFragment lines = (LineListFragment) fragment(activity, 1);
        // The list fills after loading, and the adapter may still be null before the fragment has
        // its view.
        assertTrue(TestSpeedApplication.idleUntil(() -> lines.gameAdapter != null && !lines.gameAdapter.getData().isEmpty()));
        LineInfo line = lines.gameAdapter.getData().get(0);
        lines.applyLine(line);
        // Applying a line moves the pager back to home; waiting for that keeps the later home
        // checks from racing it.
        assertTrue(TestSpeedApplication.idleUntil(() -> activity.viewPager.getCurrentItem() == 0));
        return line;
    }

    /** Grants the free duration, as a finished free-time claim does. */
    void grantDuration() {
        activity.selectTab(2);
        TimeFreeFragment free = (TimeFreeFragment) fragment(activity, 2);
        assertTrue(TestSpeedApplication.idleUntil(() -> free.getView() != null));
        free.showRewardReceived();
        assertTrue(TestSpeedApplication.idleUntil(() -> activity.viewPager.getCurrentItem() == 0));
    }

    /** The hand image (before its bobbing) starts in the upper half of the row on screen. */
    void assertHandPointsAt(View row) {
        // The hand image loads late, so this waits for its drawable; the wait's result is not
        // asserted.
        TestSpeedApplication.idleUntil(() -> home.mHandle.imageView.getDrawable() != null);
        int[] hand = new int[2];
        int[] at = new int[2];
        home.mHandle.imageView.getLocationInWindow(hand);
        row.getLocationInWindow(at);
        // Subtracting translationY removes the bobbing offset. For example, a hand at 620 with
        // translationY 20 gives 600, which must lie in [row top, row top + height / 2).
        int top = hand[1] - (int) home.mHandle.getTranslationY();
        assertTrue("hand at " + top + ", row " + at[1] + ".." + (at[1] + row.getHeight()),
                top >= at[1] && top < at[1] + row.getHeight() / 2);
    }

    @Test
    public void startWithoutLineOrDurationFlagsThatRow() {
        // The line is checked first, so only the line row gets the error title, the animation and
        // the hand.
        tapStart();
        assertFalse(SpeedApplication.getInstance().isEnabled());
        assertEquals(activity.getString(R.string.function_line_error), home.mBtnLine.titleView.getText().toString());
        assertTrue(home.mBtnLine.getAnimation() != null);
        assertHandPointsAt(home.mBtnLine);

        applyFirstLine();
        // With a line set, the missing duration is the next thing flagged.
        tapStart();
        assertFalse(SpeedApplication.getInstance().isEnabled());
        assertEquals(activity.getString(R.string.function_duration_error), home.mBtnDuration.titleView.getText().toString());
        assertHandPointsAt(home.mBtnDuration);
    }

    @Test
    public void sessionTicksStopsAndEndsAtVpnDuration() {
        LineInfo line = applyFirstLine();
        grantDuration();
        assertEquals(line.getTitle(), home.mBtnLine.titleView.getText().toString());
        assertEquals(line.getDelay(), text(R.id.tv_delay));
        assertEquals(SpeedApplication.getInstance().getDuration(), home.mBtnDuration.subtitleView.getText().toString());

        tapStart();
        assertTrue(SpeedApplication.getInstance().isEnabled());
        // Ticks come from a timer thread each second (a late one may skip a shown value); from
        // the second one the delay label shows a new figure.
        assertTrue(TestSpeedApplication.idleUntil(() -> text(R.id.tv_duration).compareTo("00:00:02") >= 0
                && !text(R.id.tv_delay).equals(line.getDelay())));
        // The status icon shows while a session runs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ic_status).getVisibility());
        tapStart();
        assertFalse(SpeedApplication.getInstance().isEnabled());
        // Stopping resets the shown time to 00:00:00 even though the elapsed seconds are kept.
        assertEquals("00:00:00", text(R.id.tv_duration));

        // The elapsed seconds carry on from the first run; the session stops and the page closes
        // when they reach vpn_duration.
        AppConfigManager.getInstance().getConfig().setVpn_duration("4");
        tapStart();
        // The page itself finishes when the limit is reached.
        assertTrue(TestSpeedApplication.idleUntil(() -> activity.isFinishing()));
        assertFalse(SpeedApplication.getInstance().isEnabled());
        assertEquals("00:00:00", text(R.id.tv_duration));
    }

    @Test
    public void lineDurationAndModeKeptAfterRestart() {
        LineInfo line = applyFirstLine();
        grantDuration();
        SpeedApplication.getInstance().setMode(1);
        String duration = SpeedApplication.getInstance().getDuration();
        // A non-empty duration keeps the comparison after the restart from passing on two empty
        // values.
        assertFalse(duration.isEmpty());

        // The returned instance is the new app, so its getters read what was stored, not the old
        // instance's fields.
        SpeedApplication again = restart();
        assertEquals(line.getTitle(), again.getCurrentLineTitle());
        assertEquals(line.getDelay(), again.getCurrentLine().getDelay());
        assertEquals(duration, again.getDuration());
        assertEquals(1, again.getMode());
    }
}
