/*
 * Checks that a MainActivity built after start-up has logged the guest in has a four-page pager
 * and a start button, and that the fourth page (index 3) shows the nickname held by UserSession.
 */
package com.fracture.mercantile.odour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.user.UserSession;

import android.widget.TextView;

import com.taltevex.odour.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsLogsInAndShowsFourTabs() {
        assertTrue(TestSpeedApplication.startedUp());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.btn_start));
        activity.selectTab(3);
        // The page's views exist only after the looper runs, so this waits for the nickname view
        // before reading its text.
        TestSpeedApplication.idleUntil(() -> activity.findViewById(R.id.view_tv_nickname) != null);
        TextView nickname = activity.findViewById(R.id.view_tv_nickname);
        assertEquals(UserSession.getInstance().getNickname(), nickname.getText().toString());
    }
}
