/*
 * Stand-in for the Tencent ad SDK's host activity type; not the real SDK. The app only tests
 * "instanceof ADActivity" (RewardToastManager.setActivity); nothing starts it.
 */
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
