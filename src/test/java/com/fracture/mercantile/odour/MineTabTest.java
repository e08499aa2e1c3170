/*
 * Exercises the mine page (pager index 3), reached through mineTab(), which waits for start-up and
 * for the page's nickname view. The first test checks the guest nickname, the avatar loaded from
 * the backend, the toasts of the avatar, version and cache rows, and the stream ad view. It then
 * checks that the service row launches RewardActivity, which finishes by itself with a reward set.
 * The second test checks that the stream ad is shown again after the pager destroys and rebuilds
 * the page. textIn() pulls the first non-empty text out of a view tree so ad contents can be
 * compared as plain strings.
 */
package com.fracture.mercantile.odour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.reward.toast.DeviceInfo;
import app.user.UserSession;

import com.ks.advert.view.ExpressStreamView;
import com.ks.advert.view.RewardActivity;
import com.taltevex.odour.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the mine tab shows the guest and its rows do what they say. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void showsTheGuestAndEachRowActs() {
        MainActivity activity = mineTab();
        TextView nickname = activity.findViewById(R.id.view_tv_nickname);
        assertEquals("Guest " + UserSession.getInstance().getUserId(), nickname.getText().toString());

        // The avatar the backend serves replaces the placeholder (a resource image).
        ImageView avatar = activity.findViewById(R.id.view_user_icon);
        // A Robolectric drawable made from a resource reports that resource's id; -1 means it was
        // created otherwise, here from the image the backend served.
        assertTrue(TestSpeedApplication.idleUntil(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1));

        avatar.performClick();
        assertEquals(UserSession.getInstance().getUserId(), ShadowToast.getTextOfLatestToast());
        View version = activity.findViewById(R.id.tab_version);
        assertEquals(DeviceInfo.getVersionName(), ((TextView) version.findViewById(R.id.view_more_title)).getText().toString());
        version.performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tab_cache).performClick();
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());

        // The stream ad view loaded the ad_stream code once and shows the stand-in ad.
        ExpressStreamView express = activity.findViewById(R.id.express_view);
        // Exactly one child, so a second ad added to the view would fail the wait; the text sits
        // in nested views and is read through textIn.
        assertTrue(TestSpeedApplication.idleUntil(() -> express.getChildCount() == 1 && textIn(express).equals("AD test_stream_a")));

        // The service row plays a reward ad of the configured reward code.
        activity.findViewById(R.id.tab_service).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so it is read once
        // and kept.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RewardActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("id").startsWith("test_reward_"));
        // Robolectric does not launch started activities, so the reward activity is built from the
        // captured intent; waiting on isFinishing shows it closed itself after the ad.
        Activity reward = Robolectric.buildActivity(RewardActivity.class, started).setup().get();
        assertTrue(TestSpeedApplication.idleUntil(reward::isFinishing));
        assertNotNull(((RewardActivity) reward).rewardInfo);
    }

    @Test
    public void streamAdShowsAgainAfterLeavingTheTab() {
        MainActivity activity = mineTab();
        assertTrue(TestSpeedApplication.idleUntil(() -> textIn(activity.findViewById(R.id.express_view)).startsWith("AD ")));
        // Two tabs away the pager destroys the mine page's view; coming back makes a new one.
        activity.selectTab(0);
        assertTrue(TestSpeedApplication.idleUntil(() -> activity.findViewById(R.id.express_view) == null));
        activity.selectTab(3);
        // The exact text again shows that a new ad was loaded into the rebuilt view, not only that
        // some view exists.
        assertTrue(TestSpeedApplication.idleUntil(() -> activity.findViewById(R.id.express_view) != null
                && textIn(activity.findViewById(R.id.express_view)).equals("AD test_stream_a")));
    }

    /**
     * The shared start asserts each wait, so a page that never appears fails here rather than in
     * the caller.
     */
    static MainActivity mineTab() {
        assertTrue(TestSpeedApplication.startedUp());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectTab(3);
        assertTrue(TestSpeedApplication.idleUntil(() -> activity.findViewById(R.id.view_tv_nickname) != null));
        return activity;
    }

    /**
     * Depth-first: a TextView gives its text, a group gives the first non-empty text among its
     * children in order, and anything else, or a tree of empty texts, gives an empty string. A
     * layout holding an empty TextView and then one reading AD test_stream_a gives that ad text.
     */
    static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = textIn(group.getChildAt(i));
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return "";
    }
}
