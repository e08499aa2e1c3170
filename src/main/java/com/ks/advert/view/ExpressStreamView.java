/*
 * Frame layout that hosts a banner ad loaded from a placement code, or an error line when it
 * cannot. loadAd clears the old content, builds a new ATBannerView for adCode, adds it at full
 * width and starts loading. A failure removes that banner and goes through showError, which always
 * logs and adds a centred TextView only while showErrorInfo is on.
 */
package com.ks.advert.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.core.manager.AdManager;
import ads.core.util.AdLogger;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.AdError;

/**
 * Ad container placed in layouts (express_view): after setAdType/setAdCode, loadAd() loads the ad
 * of that code and shows it inside this view. On failure it shows the error text when the
 * show-error flag is on (the default), else stays empty.
 */
public class ExpressStreamView extends FrameLayout {

    public String adType;
    public String adCode;
    public boolean showErrorInfo = true;

    public ExpressStreamView(Context context) {
        super(context);
    }

    public ExpressStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressStreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setShowErrorInfo(boolean showErrorInfo) {
        this.showErrorInfo = showErrorInfo;
    }

    public void loadAd() {
        // Clears the previous banner or error text, so repeated loadAd calls never stack content.
        removeAllViews();
        if (TextUtils.isEmpty(adCode)) {
            // An empty code never reaches the SDK; it shows the code 6 empty-id message instead.
            showError(AdManager.getInstance().getErrorMessage(6));
            return;
        }
        AdLogger.info("loadExpress-->type:" + adType + " id:" + adCode);
        final ATBannerView bannerView = new ATBannerView(getContext());
        bannerView.setPlacementId(adCode);
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerFailed(AdError error) {
                // The failed banner is removed before the error text is added, so the two never
                // share the frame.
                removeView(bannerView);
                showError(error.getDesc());
            }
        });
        // Added before loading so the banner is already in the layout when it renders; its height
        // follows the ad.
        addView(bannerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bannerView.loadAd();
    }

    private void showError(String message) {
        // Logged even when showErrorInfo hides the text.
        AdLogger.error("express error-->id:" + adCode + " " + message);
        if (!showErrorInfo) {
            return;
        }
        TextView errorView = new TextView(getContext());
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(message);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
