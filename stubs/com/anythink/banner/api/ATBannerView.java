/*
 * Stand-in for the AnyThink (TopOn) ad SDK view of the same name; not the real SDK. It shows no
 * real ad and bills nothing.
 *
 * Behaviour: loadAd() reports through the main looper (Handler.post, no delay): for an empty
 * placement id it reports failed; otherwise it fills itself with a plain grey box reading
 * "AD <placement id>" and reports loaded.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) {
                        listener.onBannerFailed(new AdError("-1", "placement id is empty"));
                    }
                    return;
                }
                removeAllViews();
                TextView box = new TextView(getContext());
                box.setText("AD " + placementId);
                box.setGravity(Gravity.CENTER);
                box.setTextColor(Color.DKGRAY);
                box.setBackgroundColor(Color.LTGRAY);
                box.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
                addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                if (listener != null) {
                    listener.onBannerLoaded();
                }
            }
        });
    }
}
