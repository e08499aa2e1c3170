/*
 * Shows a full-screen, non-cancelable dialog in which the user unlocks VIP by watching reward ads
 * or, when a reward task type exists, by opening a download task page. A single click listener
 * reads the current label of tv_deblocking to decide whether to retry, ignore the click, or start
 * an ad. After a rewarded ad is reported, requestDeblock reloads the user info and updateContent
 * either dismisses with a success toast (VIP reached) or shows how many views remain. A pointing
 * hand image is drawn either inside the layout (ic_handle2) or as a view with id R.id.handle added
 * to the window's decor view. The show variants set the VipDialogManager shown flag and dismiss
 * clears it.
 */
package app.deblock.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ads.core.listener.RewardAdCallback;
import ads.core.manager.AdManager;
import ads.core.manager.RewardAdManager;
import ads.core.model.AdResult;
import app.ads.AdConfigManager;
import app.ads.RewardDownloadManager;
import app.base.BaseDialog;
import app.callback.Callback;
import app.config.AppConfigManager;
import app.reward.toast.AppUtils;
import app.reward.toast.DensityUtils;
import app.reward.toast.DeviceInfo;
import app.reward.toast.ImageLoader;
import app.reward.toast.RewardToastManager;
import app.span.RoundBackgroundSpan;
import app.user.UserSession;
import app.user.VipDialogManager;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.fracture.mercantile.odour.R;
import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.user.bean.SuperDeblocking;
import com.taltevex.odour.user.ui.widget.SuperUserInit;
import com.taltevex.odour.widget.GifImageView;

import java.util.List;

public class DeblockDialog extends BaseDialog {

    /**
     * Assigned only in bindViews when no ad has been watched yet (look count not above zero); it
     * stays null otherwise, which is why requestDeblock and updateContent check it before use.
     */
    public SuperUserInit userInit;

    /**
     * The layout is set before initViews runs; back presses and outside touches do not dismiss, so
     * in this class the dialog closes through btn_close or the VIP branch of updateContent.
     */
    public DeblockDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_user_super);
        initViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // Removes the hand added to the decor view, which lives outside the content layout, and
        // clears the flag that the show variants set to true.
        removeHandle();
        VipDialogManager.getInstance().setShown(false);
        super.dismiss();
    }

    @Override
    public void bindViews() {
        // Sizes the status bar spacer to the real status bar height so the content starts below
        // it.
        findViewById(R.id.status_bar).getLayoutParams().height = DensityUtils.getInstance().getStatusBarHeight(getContext());
        // One listener serves btn_deblocking, btn_1, btn_2, btn_3 and btn_close; every id except
        // btn_close counts as an unlock click.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_close) {
                    dismiss();
                } else {
                    // The label doubles as state: requestDeblock sets the in-progress text while
                    // reloading and the retry text on error, so a click during a reload is dropped
                    // and a click after a failure reloads again instead of playing another ad.
                    TextView textView = findViewById(R.id.tv_deblocking);
                    String hint = textView.getText().toString();
                    if ("查询失败,点击重试!".equals(hint)) {
                        requestDeblock();
                        return;
                    } else if ("查询中,请稍等...".equals(hint)) {
                        return;
                    }
                    // When a reward task type is available the task page replaces the ad entirely.
                    if (RewardDownloadManager.getInstance().hasRewardType()) {
                        RewardDownloadManager.getInstance().openTaskPage();
                    } else {
                        RewardAdManager.getInstance().showRewardAd(AdConfigManager.getInstance().getRewardCode(), false, new RewardAdCallback() {
                            @Override
                            public void onReward(AdResult adResult) {
                                // Resets the reward toast and preloads the next reward ad before
                                // anything else, so the following click can show an ad quickly.
                                RewardToastManager.getInstance().reset();
                                AdManager.getInstance().preloadRewardAd(AdConfigManager.getInstance().getRewardCode(), null);
                                // A missing result or empty ad id ends here with no report and no
                                // reload, so the look count shown is not refreshed.
                                if (adResult != null && !TextUtils.isEmpty(adResult.getAdId())) {
                                    setStatusText("加载中,请稍后...");
                                    // Only a successful report triggers requestDeblock; on error
                                    // the server message is toasted and the label keeps the
                                    // loading text set just above.
                                    AppConfigManager.getInstance().reportAd(null, "8", adResult.getAdId(), new Callback() {
                                        @Override
                                        public void onError(int code, String message) {
                                            hideLoading();
                                            RewardToastManager.getInstance().showAppToast(message);
                                        }

                                        @Override
                                        public void onSuccess(Object data) {
                                            hideLoading();
                                            requestDeblock();
                                        }
                                    });
                                    // Runs alongside the report without waiting for it or handling
                                    // its result.
                                    AppConfigManager.getInstance().fetchReward("0", "1", null);
                                }
                            }

                            @Override
                            public void onLoaded(ATRewardVideoAd ad) {
                                RewardToastManager.getInstance().showTip("1");

                            }
                        });
                    }
                }
            }
        };
        findViewById(R.id.btn_deblocking).setOnClickListener(clickListener);
        findViewById(R.id.btn_1).setOnClickListener(clickListener);
        findViewById(R.id.btn_2).setOnClickListener(clickListener);
        findViewById(R.id.btn_3).setOnClickListener(clickListener);
        findViewById(R.id.btn_close).setOnClickListener(clickListener);

        // A look count above zero means at least one ad was already watched: the SuperUserInit
        // panel is hidden and the unlock button with its in-layout hand is shown instead.
        if (AppUtils.parseIntSafe(UserSession.getInstance().getLookNum()) > 0) {
            removeHandle();
            findViewById(R.id.el_init).setVisibility(View.GONE);
            showHandle();
        } else {
            findViewById(R.id.ll_deblocking).setVisibility(View.GONE);
            userInit = findViewById(R.id.el_init);
            userInit.setVisibility(View.VISIBLE);
            // SuperUserInit reports where its hand should go; addHandle places a floating copy on
            // the decor view at those coordinates.
            userInit.setLocationInScreenListener(new SuperUserInit.LocationInScreenListener() {
                @Override
                public void onLocationInScreen(View handle, int[] startCoordinate, int[] endCoordinate) {
                    addHandle(handle, startCoordinate, endCoordinate);
                }
            });
            userInit.updateDeblocking();
            findViewById(R.id.el_init).setVisibility(View.VISIBLE);
        }

        // true also fills the tips, app name and title, which later calls from requestDeblock
        // skip.
        updateContent(true);
    }

    /**
     * Shows ll_deblocking and positions ic_handle2 over its right side once the button has been
     * laid out.
     */
    public final void showHandle() {
        View button = findViewById(R.id.ll_deblocking);
        button.setVisibility(View.VISIBLE);
        final GifImageView handle = findViewById(R.id.ic_handle2);
        // A hand image already present means the position was set before, so repeated calls from
        // requestDeblock add no second listener.
        if (handle.hasImage()) {
            return;
        }
        // Location and measured size are only valid after layout; the listener removes itself so
        // the placement runs once.
        button.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View view = findViewById(R.id.ll_deblocking);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                view.getLocationInWindow(location);
                handle.setVisibility(View.VISIBLE);
                handle.addImageView(DensityUtils.getInstance().dp2px(62), ViewGroup.LayoutParams.WRAP_CONTENT);
                handle.setAdjustViewBounds(true);
                handle.setScaleType(ImageView.ScaleType.FIT_XY);
                // Window coordinates: with location [40, 900], width 600, height 120 and dp2px(99)
                // = 198, the hand lands at x = 40 + 600 - 198 = 442, y = 900 + 120 / 2 = 960.
                handle.setX(location[0] + view.getMeasuredWidth() - DensityUtils.getInstance().dp2px(99));
                handle.setY(location[1] + view.getMeasuredHeight() / 2);
                handle.setImageResource(R.mipmap.ic_uhnco_handel_btyx_static);
            }
        });
    }

    /**
     * Hides the SuperUserInit panel and stops its countdown, swaps the floating hand for the
     * in-layout one, then reloads the user info; success re-runs updateContent(false), which may
     * dismiss.
     */
    public final void requestDeblock() {
        if (userInit != null) {
            userInit.cancelCountDown();
            userInit.setVisibility(View.GONE);
        }
        removeHandle();
        showHandle();
        ((TextView) findViewById(R.id.tv_deblocking)).setText("查询中,请稍等...");
        // The in-progress label was set just before this call and is replaced by the retry label
        // on error or by updateContent on success.
        AppConfigManager.getInstance().reloadUserInfo(new Callback() {
            @Override
            public void onError(int code, String message) {
                RewardToastManager.getInstance().showAppToast(message);
                ((TextView) findViewById(R.id.tv_deblocking)).setText("查询失败,点击重试!");
            }

            @Override
            public void onSuccess(Object data) {
                updateContent(false);
            }
        });
    }

    /**
     * Looks up by R.id.handle in the decor view, so it finds the hand added by addHandle and not
     * ic_handle2.
     */
    public final void removeHandle() {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if (viewGroup.findViewById(R.id.handle) != null) {
            viewGroup.removeView(viewGroup.findViewById(R.id.handle));
        }
    }


    /**
     * Adds a hand image to the decor view so it can sit above the content at screen coordinates
     * supplied by SuperUserInit.
     */
    public final void addHandle(View view, int[] startCoordinate, int[] endCoordinate) {
        final ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        // Removing any earlier hand first keeps at most one view with R.id.handle in the decor
        // view.
        if (viewGroup.findViewById(R.id.handle) != null) {
            viewGroup.removeView(viewGroup.findViewById(R.id.handle));
        }
        // Null coordinates leave no hand at all, since the old one is already gone.
        if (startCoordinate == null || endCoordinate == null) {
            return;
        }
        final GifImageView handle = new GifImageView(viewGroup.getContext());
        handle.addImageView(DensityUtils.getInstance().dp2px(62), ViewGroup.LayoutParams.WRAP_CONTENT);
        handle.setAdjustViewBounds(true);
        handle.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        handle.setId(R.id.handle);
        viewGroup.addView(handle, layoutParams);
        // With start [100, 500], end [200, 80] and dp2px(7.5) = 15, x = 100 + 100 + 15 = 215 and y
        // = 500 + 40 = 540.
        handle.setX(startCoordinate[0] + endCoordinate[0] / 2 + DensityUtils.getInstance().dp2px(7.5f));
        handle.setY(startCoordinate[1] + endCoordinate[1] / 2);
        handle.setImageResource(R.mipmap.ic_uhnco_handel_btyx_static);
    }


    @Override
    public void show() {
        // The config's bg_image picks the style: an image file suffix loads it as a cover, any
        // other non-empty value is read as a colour, and a missing config or empty value shows the
        // layout as is.
        SuperDeblocking deblocking = AppConfigManager.getInstance().getConfig().getDeblocking();
        if (deblocking != null) {
            if (!TextUtils.isEmpty(deblocking.getBg_image())) {
                String image = deblocking.getBg_image();
                // The suffix test is case-sensitive, so "cover.JPG" goes to showColorDialog, fails
                // to parse and gets the dim colour.
                if (image.endsWith(".jpg") || image.endsWith(".png") || image.endsWith(".jpeg")
                        || image.endsWith(".gif") || image.endsWith(".webp")) {
                    showCoverDialog(image);
                } else {
                    showColorDialog(image);
                }
            } else {
                showPlainDialog();
            }
        } else {
            showPlainDialog();
        }

    }

    /**
     * Shows with the layout's own background.
     */
    public final void showPlainDialog() {
        super.show();
        VipDialogManager.getInstance().setShown(true);
    }

    /**
     * An empty URL falls back to show(), which chooses again from the config.
     */
    public final void showCoverDialog(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            show();
            return;
        }
        super.show();
        VipDialogManager.getInstance().setShown(true);

        // Dims the content behind the cover image with a semi-transparent black.
        findViewById(R.id.dialog_content).setBackgroundColor(Color.parseColor("#A6000000"));
        ImageView view = findViewById(R.id.dialog_cover);
        ImageLoader.getInstance().loadCover(view, imgUrl);
    }

    /**
     * Same empty fallback as showCoverDialog; parseColor accepts forms such as "#RRGGBB",
     * "#AARRGGBB" and named colours.
     */
    public void showColorDialog(String color) {
        if (TextUtils.isEmpty(color)) {
            show();
            return;
        }
        super.show();
        VipDialogManager.getInstance().setShown(true);

        // A value that is no colour keeps the cover's dim.
        try {
            findViewById(R.id.dialog_content).setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            findViewById(R.id.dialog_content).setBackgroundColor(Color.parseColor("#A6000000"));
        }
    }

    /**
     * Recomputes the close button, the optional texts and the unlock label from the current config
     * and user session, or dismisses once the user is VIP.
     */
    public final void updateContent(boolean fetchHint) {
        SuperDeblocking deblocking = AppConfigManager.getInstance().getConfig().getDeblocking();
        // Once any ad has been watched the close button stays hidden; before that it shows only
        // when the config's show_close is "1".
        if (AppUtils.parseIntSafe(UserSession.getInstance().getLookNum()) > 0) {
            findViewById(R.id.btn_close).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_close).setVisibility(deblocking != null && "1".equals(deblocking.getShow_close()) ? View.VISIBLE : View.GONE);
        }
        // The tips, app name and styled title only need setting on first bind; reloads pass false.
        if (fetchHint) {
            ((TextView) findViewById(R.id.tv_tips2)).setText(deblocking != null ? deblocking.getDeblocking_tips2() : "");
            TextView tv_tips = findViewById(R.id.tv_tips);
            ImageView iv_tips = findViewById(R.id.iv_tips);
            if (deblocking != null && !TextUtils.isEmpty(deblocking.getName())) {
                ((TextView) findViewById(R.id.tv_appname)).setText(deblocking.getName());
            } else {
                ((TextView) findViewById(R.id.tv_appname)).setText(DeviceInfo.getAppName());
            }
            // With no title or no attribute entries the plain image tip replaces the styled text.
            if (deblocking == null || TextUtils.isEmpty(deblocking.getTitle()) || deblocking.getTitle_attribute() == null
                    || deblocking.getTitle_attribute().size() <= 0) {
                tv_tips.setVisibility(View.GONE);
                iv_tips.setVisibility(View.VISIBLE);
            } else {
                try {
                    SpannableString spannableString = new SpannableString(deblocking.getTitle());
                    List<String> list = deblocking.getTitle_attribute();
                    // each entry: start index, end index, size in dp, two colors
                    for (int i = 0; i < list.size(); i++) {
                        String attr = list.get(i);
                        // Entries with fewer than five comma-separated parts are skipped; for
                        // "0,4,4,#FF0000,#FFFFFF" characters 0 to 4 get a rounded background span.
                        String[] attrs = attr.split(",");
                        if (attrs != null && attrs.length >= 5) {
                            spannableString.setSpan(new RoundBackgroundSpan(DensityUtils.getInstance().dp2px(AppUtils.parseFloatSafe(attrs[2])), Color.parseColor(attrs[3]), Color.parseColor(attrs[4])), AppUtils.parseIntSafe(attrs[0]), AppUtils.parseIntSafe(attrs[1]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    iv_tips.setVisibility(View.GONE);
                    tv_tips.setVisibility(View.VISIBLE);
                            tv_tips.setText(spannableString);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    tv_tips.setVisibility(View.GONE);
                    iv_tips.setVisibility(View.VISIBLE);
                }
            }
        }


        // VIP reached: toast the configured success text, or a default when it is empty, and
        // notify observers with "deBlock".
        if (UserSession.getInstance().checkVip()) {
            try {
                if (userInit != null) {
                    userInit.cancelCountDown();
                }
                RewardToastManager.showStyle2Toast(deblocking != null && !TextUtils.isEmpty(deblocking.getDeblocking_success()) ? deblocking.getDeblocking_success() : "领取成功");
                SpeedApplication.getInstance().notifyObservers("deBlock");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Dismissal runs even if the toast or the notification throws.
                dismiss();
            }
        } else {
            if (deblocking != null) {
                // Remaining views are the configured count minus the watched count: config "5" and
                // look "2" format 3 into the deblocking_submit template.
                int remainNum = AppUtils.parseIntSafe(UserSession.getInstance().getConfigNum())
                        - AppUtils.parseIntSafe(UserSession.getInstance().getLookNum());
                ((TextView) findViewById(R.id.tv_deblocking)).setText(String.format(deblocking.getDeblocking_submit(), remainNum));
            } else {
                // Without the config the layout's label comes back, so a click plays the next ad.
                ((TextView) findViewById(R.id.tv_deblocking)).setText(R.string.btn_watch);
            }
        }
    }

}
