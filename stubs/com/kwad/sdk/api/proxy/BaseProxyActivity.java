/*
 * Stand-in for the Kuaishou ad SDK's host activity type; not the real SDK. The app's reward-ad host
 * com.ks.advert.view.RewardActivity extends it, so RewardToastManager.setActivity keeps that activity.
 */
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
