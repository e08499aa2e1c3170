/*
 * Stand-in for the Umeng analytics SDK class of the same name; not the real SDK. Calls are
 * accepted and do nothing: no page statistics are collected or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
