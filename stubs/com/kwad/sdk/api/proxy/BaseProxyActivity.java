/*
 * Stand-in for the Kuaishou ad SDK's host activity type; not the real SDK. The app only tests
 * "instanceof BaseProxyActivity" (RewardToastManager.setActivity); nothing starts it.
 */
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
