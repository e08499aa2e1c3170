/*
 * Shows a progress screen driven by settlement data from AppConfigManager, where finishing the
 * count grants time. loadData fetches settlement type "0" while the root view is hidden, then
 * reveals the root. It places a hand icon by btn_1 when the settlement is unfinished and fills the
 * goods row. btn_1 and every goods cell call claimReward. claimReward checks VIP status and
 * pending download tasks, refetches type "0", then either announces the reward or plays a reward
 * ad. After a rewarded ad it fetches type "1" and calls fetchReward. update refreshes the texts
 * and the finished state, and showRewardReceived grants the duration and returns to tab 0.
 */
package app.line.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.core.listener.RewardAdCallback;
import ads.core.manager.AdManager;
import ads.core.manager.RewardAdManager;
import ads.core.model.AdResult;

import app.ads.AdConfigManager;
import app.ads.RewardDownloadManager;
import app.base.BaseFragment;
import app.callback.Callback;
import app.config.AppConfigManager;
import app.net.ApiClient;
import app.reward.toast.AppUtils;
import app.reward.toast.DensityUtils;
import app.reward.toast.RewardToastManager;
import app.reward.toast.StringsRepository;
import app.user.UserSession;
import app.user.VipDialogManager;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.fracture.mercantile.odour.R;
import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.games.widget.TimeGoodsView;
import com.taltevex.odour.user.bean.DurationGood;
import com.taltevex.odour.user.bean.Settlement;
import com.taltevex.odour.widget.GifImageView;
import com.taltevex.odour.widget.LoadingView;
import com.taltevex.odour.widget.TitleView;

import java.util.List;

public class TimeFreeFragment extends BaseFragment {

    /**
     * Assigned in loadData, so it is null until the first fetch starts, which is why the callbacks
     * check it.
     */
    public LoadingView loadingView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    public void initTitleBar() {
        TitleView titleBar = findView(R.id.title_bar);
        titleBar.setTitle(StringsRepository.getInstance().getStrings().getTime_title());
        titleBar.setStatusBarLightStyle(false);
        titleBar.setTitleListener(new TitleView.TitleListener() {
            @Override
            public void onBackClick() {
                // The back button does not close anything; it switches to tab index 0.
                selectTabIndex(0);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        View containerView = findView(R.id.view_root);
        // A visible root means data is already shown, so the fetch runs only while the root is
        // hidden. onVisible calls this on every visit, and this guard stops the repeat fetches.
        if (containerView == null || containerView.getVisibility() == View.VISIBLE) {
            return;
        }
        loadingView = findView(R.id.loading_view);
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                // After an error the root is still hidden, so the retry passes the guard and
                // fetches again.
                loadData();
            }
        });
        loadingView.showLoading();

        AppConfigManager.getInstance().fetchSettlementByType("0", new Callback() {
            @Override
            public void onSuccess(Object data) {
                Settlement settlement = (Settlement) data;
                if (loadingView != null) {
                    loadingView.hideAll();
                    loadingView.setVisibility(View.GONE);
                }
                // Once the root is visible, later loadData calls return early.
                findView(R.id.view_root).setVisibility(View.VISIBLE);
                // 定位 (a finished settlement shows no hand)
                if (!settlement.isFinish()) {
                    // Only an unfinished settlement gets the hand icon placed over the claim
                    // button.
                    positionHandle();
                }
                populateGoods(settlement.getNeed_num(), settlement.getNum(), settlement.isFinish());
            }

            @Override
            public void onError(int code, String message) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.showError(message);
                }
            }
        });
    }

    public final void populateGoods(String needNum, String num, boolean finish) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                claimReward();
            }
        };
        findView(R.id.btn_1).setOnClickListener(onClickListener);
        final LinearLayout llContent = findView(R.id.ll_content);
        // Cells are rebuilt on every call, and clearing first keeps repeat calls from stacking
        // duplicates.
        llContent.removeAllViews();

        List<DurationGood> goodsList = AppConfigManager.getInstance().getConfig().getTime_goods();
        if (goodsList != null && goodsList.size() > 0) {
            int padding = DensityUtils.getInstance().dp2px(4.0F);
            for (int i = 0; i < goodsList.size(); i++) {
                DurationGood goods = goodsList.get(i);
                // Zero width with weight 1 splits the row evenly. For example, three goods each
                // take a third of the width, less the 4dp margins on every side.
                LinearLayout.LayoutParams lyParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                lyParam.setMargins(padding, padding, padding, padding);
                lyParam.weight = 1;
                TimeGoodsView timeGoodsView = new TimeGoodsView(llContent.getContext());
                timeGoodsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        claimReward();
                    }
                });
                llContent.addView(timeGoodsView, lyParam);
                timeGoodsView.update(goods);
            }
            // update runs only when there is at least one goods entry, so an empty goods list
            // leaves the texts and finished state untouched.
            update(needNum, num, finish);
        }
    }

    private void update(String needNum, String num, boolean finish) {
        DurationGood timeFree = AppConfigManager.getInstance().getConfig().getTime_free();
        // When time_free is null the texts are left as they are, but the finished state below is
        // still applied.
        if (timeFree != null) {
            TextView labelView = findView(R.id.tv_lable);
            TextView titleView = findView(R.id.tv_title);
            TextView subTitleView = findView(R.id.tv_subtitle);
            TextView finishView = findView(R.id.tv_finish);
            TextView numberView = findView(R.id.tv_num);
            labelView.setText(timeFree.getLabel());
            titleView.setText(timeFree.getTitle());
            finishView.setText(timeFree.getFinish());
            // For example, num "2" and needNum "5" display as "(2/5)".
            numberView.setText(String.format("(%s/%s)", num, needNum));
            // sub_title is a format string whose single placeholder takes needNum, and the result
            // is rendered as HTML.
            subTitleView.setText(AppUtils.fromHtml(String.format(timeFree.getSub_title(), needNum)));
        }

        // The finished state is only ever switched on here: the hand is cleared and ll_finish is
        // shown. Nothing in this method hides them again.
        if (finish) {
            GifImageView ivHandle = findView(R.id.ic_handle);
            ivHandle.setImageResource(0);
            View llFinish = findView(R.id.ll_finish);
            llFinish.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 领取奖励
     */
    public final void claimReward() {
        // A false checkVip only schedules the VIP dialog with no delay and stops here.
        if (!UserSession.getInstance().checkVip()) {
            VipDialogManager.getInstance().scheduleShow(0L);
            return;
        }

        // A pending reward download task takes priority, so its page opens instead of an ad.
        if (RewardDownloadManager.getInstance().hasRewardType()) {
            RewardDownloadManager.getInstance().openTaskPage();
            return;
        }

        // Every path below that returns from a fetch calls hideLoading to dismiss this wait
        // dialog.
        showPleaseWait("请稍等...");

        // The settlement is refetched before any ad is shown, so an already finished count goes
        // straight to showRewardReceived.
        AppConfigManager.getInstance().fetchSettlementByType("0", new Callback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                Settlement settlement = (Settlement) data;
                update(settlement.getNeed_num(), settlement.getNum(), settlement.isFinish());
                if (settlement.isFinish()) {
                    showRewardReceived();
                } else {
                    RewardAdManager.getInstance().showRewardAd(AdConfigManager.getInstance().getRewardCode(), false, new RewardAdCallback() {
                        @Override
                        public void onLoaded(ATRewardVideoAd ad) {
                            RewardToastManager.getInstance().showTip("5");
                        }

                        @Override
                        public void onReward(AdResult result) {
                            // On reward the tip is reset and the next reward ad is preloaded
                            // before the result is checked.
                            RewardToastManager.getInstance().reset();
                            AdManager.getInstance().preloadRewardAd(AdConfigManager.getInstance().getRewardCode(), null);
                            // Only a result with a non-empty ad id counts. It triggers the type
                            // "1" fetch, whose counts are shown, and the reward is announced when
                            // that fetch reports finished.
                            if (result != null && !TextUtils.isEmpty(result.getAdId())) {
                                showPleaseWait("请稍等...");
                                AppConfigManager.getInstance().fetchSettlementByType("1", new Callback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        hideLoading();
                                        Settlement settlement = (Settlement) data;
                                        update(settlement.getNeed_num(), settlement.getNum(), settlement.isFinish());
                                        if (settlement.isFinish()) {
                                            showRewardReceived();
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        hideLoading();
                                        RewardToastManager.getInstance().showAppToast(message);
                                    }
                                });
                                // Called right after the settlement fetch starts, with no
                                // callback, so it does not wait for that fetch's result.
                                AppConfigManager.getInstance().fetchReward("0", "1",null);
                            }
                        }

                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                RewardToastManager.getInstance().showAppToast(message);
            }
        });
    }

    public final void positionHandle() {
        final GifImageView ivHandle = findView(R.id.ic_handle);
        // A hand that already has an image is left alone, so repeated loads do not place it twice.
        if (ivHandle.hasImage()) {
            return;
        }

        // The button's window position is only known after layout, so placement waits for the next
        // global layout pass.
        findView(R.id.btn_1).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View target = findView(R.id.btn_1);
                int[] location = new int[2];
                target.getLocationInWindow(location);
                // Removing the listener on its first call means placement happens once, not on
                // every later layout.
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ivHandle.addImageView(DensityUtils.getInstance().dp2px(56.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
                ivHandle.setAdjustViewBounds(true);
                ivHandle.setScaleType(ImageView.ScaleType.FIT_XY);
                // The hand sits 112dp left of the screen's right edge, level with the button's
                // top. If dp2px(112) gives 336 on a 1080px-wide screen, x is 744.
                ivHandle.setX(DensityUtils.getInstance().getScreenWidth() - DensityUtils.getInstance().dp2px(112.0F));
                ivHandle.setY(location[1]);
                ivHandle.setImageResource(R.mipmap.ic_uhnco_handel_btyx_static);
            }
        });
    }

    public final void showRewardReceived() {
        DurationGood timeFree = AppConfigManager.getInstance().getConfig().getTime_free();
        // The toast names the time_free title, or falls back to the time_receive string when
        // time_free is null.
        RewardToastManager.showStyle1Toast("已获得:" + (timeFree != null ? timeFree.getTitle() : StringsRepository.getInstance().getStrings().getTime_receive()));
        // After granting the duration, the fragment switches to tab 0, reports usage "20" and
        // notifies observers with "speed_changed".
        SpeedApplication.getInstance().setDuration(StringsRepository.getInstance().getStrings().getTime_receive());
        selectTabIndex(0);
        ApiClient.getInstance().reportUsage("20");
        SpeedApplication.getInstance().notifyObservers("speed_changed");
    }

    @Override
    public void onVisible() {
        // Every time the fragment becomes visible it calls loadData, and loadData's
        // root-visibility check decides whether to fetch.
        super.onVisible();
        loadData();
    }

    @Override
    public void initViews() {
    }

}
