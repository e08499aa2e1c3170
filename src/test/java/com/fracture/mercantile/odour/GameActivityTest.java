/*
 * Checks the web game page. It loads the game URL served by the test backend with JavaScript
 * enabled, and its "android" bridge answers a page call by loading a script URL. It also shows a
 * banner ad, and back must be pressed twice within 2 s to leave. start builds the page from an
 * intent it first resolves, so each test also checks that the manifest declares the activity.
 */
package com.fracture.mercantile.odour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import com.taltevex.odour.activity.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * Web game page (issue 12): config game_url loaded, JS bridge runs the js_method script, banner ad,
 * two backs within 2 s leave.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameActivity start() {
        assertTrue(TestSpeedApplication.startedUp());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        // Started by intent: the manifest must declare the activity for it to resolve.
        assertEquals(GameActivity.class.getName(), intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    @Test
    public void loadsConfigUrl_bridgeRunsScript_showsBanner() throws Exception {
        GameActivity activity = start();
        WebView webView = activity.findViewById(R.id.web_view);
        String url = "http://" + TestSpeedApplication.backend().host() + "/game/index.html";
        // The expected URL is built from the backend's host, so the configured game URL must point
        // at that backend.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // The page calls android.setJsContent(...) on the WebView's JS thread.
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        Method setJsContent = bridge.getClass().getMethod("setJsContent", String.class, String.class);
        // Without this annotation the WebView does not expose the method to page scripts.
        assertTrue(setJsContent.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        // The bridge is called off the main thread, as a page would call it. Joining the thread
        // and then idling the main looper lets anything the bridge posted run before the check.
        Thread js = new Thread(() -> {
            try {
                setJsContent.invoke(bridge, "test", "clicked");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        js.start();
        js.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The reply is a javascript: URL loaded into the same WebView, so it becomes the last
        // loaded URL.
        assertEquals("javascript:onAppReply()", shadowOf(webView).getLastLoadedUrl());

        ViewGroup banner = activity.findViewById(R.id.express_view);
        // The banner container's first child is the ad view, whose first child holds the ad's
        // text.
        ViewGroup ad = (ViewGroup) banner.getChildAt(0);
        assertEquals("AD test_banner_a", ((TextView) ad.getChildAt(0)).getText().toString());
    }

    @Test
    public void oneBackStays_twoBacksWithinTwoSecondsLeave() {
        GameActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed (true) and only shows the leave hint.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());
        assertEquals("Back again to leave", ShadowToast.getTextOfLatestToast());
        // A second back more than 2 s later (the app reads the wall clock) only starts the window again.
        activity.goBackMillis -= 2100;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        // Two toasts, one per press outside a window; the third press comes at once, falls inside
        // the new window and finishes the page.
        assertEquals(2, ShadowToast.shownToastCount());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
