/*
 * Drives the lines tab of MainActivity under Robolectric. DeblockDialogTest's helpers start the
 * app, reach the tab, read rows and play reward ads, and TestSpeedApplication pumps the paused
 * main looper while the local BackendServer answers. Each test builds a fresh activity. Assertions
 * read row titles through title() and the tab strip's item_indicator selection, and count the
 * server's recorded reports to prove a request went out. The tests cover tab switching and
 * pull-to-refresh, the error view with tap-to-reload, the VIP gate in front of every line, and
 * unlocking a locked line by ads.
 */
package com.fracture.mercantile.odour;

import static com.fracture.mercantile.odour.DeblockDialogTest.lines;
import static com.fracture.mercantile.odour.DeblockDialogTest.nextStarted;
import static com.fracture.mercantile.odour.DeblockDialogTest.openAtGate;
import static com.fracture.mercantile.odour.DeblockDialogTest.reports;
import static com.fracture.mercantile.odour.DeblockDialogTest.row;
import static com.fracture.mercantile.odour.DeblockDialogTest.start;
import static com.fracture.mercantile.odour.DeblockDialogTest.watchAd;
import static com.fracture.mercantile.odour.TestSpeedApplication.backend;
import static com.fracture.mercantile.odour.TestSpeedApplication.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.deblock.ui.DeblockDialog;
import app.line.ui.LineListFragment;
import app.store.TabPagerAdapter;
import app.user.UserSession;

import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.activity.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The lines tab run from the start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LineListFragmentTest {

    @Test
    public void showsTabsSwitchesAndRefreshes() throws Exception {
        // The first tab is selected on load and its lines fill the list in order, so rows 0 and 1
        // are A1 and A2 before any click.
        LineListFragment lines = lines(start());
        RecyclerView tabs = lines.getView().findViewById(R.id.tab_layout);
        assertEquals("Tab A", title(tabs.getChildAt(0)));
        assertTrue(tabs.getChildAt(0).findViewById(R.id.item_indicator).isSelected());
        assertEquals("Line A1", title(row(lines, 0)));
        assertEquals("Line A2", title(row(lines, 1)));

        tabs.getChildAt(1).performClick();
        // The tab click loads asynchronously, so the looper is pumped until row 0 reads Line B1;
        // asserting right after the click would still see the first tab's list.
        assertTrue(idleUntil(() -> "Line B1".equals(title(row(lines, 0)))));
        assertTrue(tabs.getChildAt(1).findViewById(R.id.item_indicator).isSelected());
        assertFalse(tabs.getChildAt(0).findViewById(R.id.item_indicator).isSelected());

        // A pull ends in the layout's refresh listener (its spinner animation does not run here):
        // the server is asked again and the first tab shows
        int loads = reports("line_node_list").size();
        // mListener is the private field where SwipeRefreshLayout keeps the listener the fragment
        // set; reading it by reflection lets the test call onRefresh directly, and
        // getDeclaredField throws NoSuchFieldException if the field is absent.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting the spinner on first mirrors the state a real pull leaves, so the wait below can
        // prove the fragment turned it off after the reload.
        lines.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(lines.refreshLayout)).onRefresh();
        assertTrue(idleUntil(() -> !lines.refreshLayout.isRefreshing() && "Line A1".equals(title(row(lines, 0)))));
        // Exactly one more line_node_list report: the refresh made one request, not zero or two.
        assertEquals(loads + 1, reports("line_node_list").size());
        assertTrue(tabs.getChildAt(0).findViewById(R.id.item_indicator).isSelected());
        assertFalse(tabs.getChildAt(1).findViewById(R.id.item_indicator).isSelected());
    }

    @Test
    public void serverErrorShowsErrorViewAndTapReloads() {
        // The guest must be logged in before failing is switched on; otherwise start-up's own
        // requests would get HTTP 500 too.
        assertTrue(TestSpeedApplication.startedUp());
        backend().setFailing(true);
        LineListFragment lines;
        // The finally restores the backend even when an assertion fails, because the server is a
        // static shared by every later test of the run.
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.selectTab(1);
            // getItem(1) is the pager's lines fragment; the cast assumes the pager's adapter is a
            // TabPagerAdapter.
            lines = (LineListFragment) ((TabPagerAdapter) activity.viewPager.getAdapter()).getItem(1);
            assertTrue(idleUntil(() -> lines.loadingView.imageView.getVisibility() == View.VISIBLE));
        } finally {
            backend().setFailing(false);
        }
        // Error state: the image is visible, the progress bar is gone and the adapter holds no
        // rows.
        assertEquals(View.GONE, lines.loadingView.progressBar.getVisibility());
        assertTrue(lines.gameAdapter.getData().isEmpty());

        // Tapping the loading view's root retries the load; the backend answers again, so the wait
        // for row 1 ends once rows are bound.
        lines.loadingView.findViewById(R.id.lv_root).performClick();
        assertTrue(idleUntil(() -> row(lines, 1) != null));
        assertEquals("Line A2", title(row(lines, 1)));
    }

    @Test
    public void nonVipTapOnFreeLineGetsVipDialogOnly() {
        LineListFragment lines = lines(start());
        // The gate comes before the free check: even free line A1 is refused
        row(lines, 0).performClick();
        // Idle the looper so the dialog the click posts is shown before ShadowDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeblockDialog);
        // No activity started and no current line: the click stopped at the dialog.
        assertNull(nextStarted());
        assertNull(SpeedApplication.getInstance().getCurrentLine());
    }

    @Test
    public void vipUnlocksLockedLineByAdsAndHomeShowsIt() {
        MainActivity activity = start();
        LineListFragment lines = lines(activity);
        // Passes the VIP gate first through DeblockDialogTest's helpers on the dialog the list
        // opens, so the taps below reach the ad flow.
        DeblockDialogTest.becomeVip(openAtGate(lines));

        // Line A2 needs two ads: the first shows 1/2 on its row and applies nothing
        row(lines, 1).performClick();
        watchAd();
        // After one counted ad the row's item_state reads 1/2, no line is applied yet and the
        // pager stays on the lines tab (item 1).
        assertTrue(idleUntil(() -> "1/2".equals(((TextView) row(lines, 1).findViewById(R.id.item_state)).getText().toString())));
        assertNull(SpeedApplication.getInstance().getCurrentLine());
        assertEquals(1, activity.viewPager.getCurrentItem());

        row(lines, 1).performClick();
        watchAd();
        // The second ad completes 2 of 2, so the line is applied and the pager jumps to the home
        // tab (item 0), with line id 102 current.
        assertTrue(idleUntil(() -> activity.viewPager.getCurrentItem() == 0));
        assertEquals("102", SpeedApplication.getInstance().getCurrentLine().getLine_id());
        assertEquals(2, reports("line_node_guide").size());
        assertEquals("Line A2", ((TextView) activity.findViewById(R.id.btn_line).findViewById(R.id.view_title)).getText().toString());
        // The id is wrapped in quotes so the match is on a whole JSON string value; user 1000
        // would otherwise also match inside 10001.
        String user = "\"" + UserSession.getInstance().getUserId() + "\"";
        // uv.json reports are sent asynchronously, so the test waits for one whose data holds both
        // "19" and this user's id.
        assertTrue(idleUntil(() -> backend().reports("uv.json").stream()
                .anyMatch(r -> r.get("data").contains("\"19\"") && r.get("data").contains(user))));
    }

    /**
     * A null item gives null instead of throwing, so waits can poll rows that are not laid out
     * yet.
     */
    static String title(View item) {
        return item == null ? null : ((TextView) item.findViewById(R.id.item_title)).getText().toString();
    }
}
