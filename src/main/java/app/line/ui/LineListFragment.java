/*
 * Shows the lines grouped under tabs: a horizontal tab row above a vertical line list with
 * swipe-to-refresh and a LoadingView as its empty view. initTitleBar creates the presenter,
 * initViews starts the first loadTabs, and the presenter answers through showTabs, showError and
 * showLoading. Tapping a line runs attemptSelectLine, which checks VIP status and any pending
 * reward download. It then either applies the line at once or plays a rewarded ad and asks for a
 * settlement. applyLine stores the choice in SpeedApplication, notifies observers and reports
 * usage.
 */
package app.line.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.AdConfigManager;
import app.ads.RewardDownloadManager;
import app.base.BaseFragment;
import app.callback.Callback;
import app.config.AppConfigManager;
import app.game.presenter.TabListPresenter;
import app.game.view.TabListView;
import app.net.ApiClient;
import app.reward.toast.RewardToastManager;
import app.reward.toast.StringsRepository;
import app.user.UserSession;
import app.user.VipDialogManager;

import ads.core.listener.RewardAdCallback;
import ads.core.manager.AdManager;
import ads.core.manager.RewardAdManager;
import ads.core.model.AdResult;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fracture.mercantile.odour.R;
import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.games.adapter.GameLineAdapter;
import com.taltevex.odour.games.adapter.LineTabAdapter;
import com.taltevex.odour.games.bean.LineInfo;
import com.taltevex.odour.games.bean.LineSql;
import com.taltevex.odour.games.bean.TabInfo;
import com.taltevex.odour.user.bean.Settlement;
import com.taltevex.odour.widget.LoadingView;
import com.taltevex.odour.widget.TitleView;

import java.util.List;

public class LineListFragment extends BaseFragment<TabListPresenter> implements TabListView {

    public LineTabAdapter tabAdapter;

    public GameLineAdapter gameAdapter;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Index into tabAdapter's data. showTabs resets it to 0, and tab clicks use it to clear the
     * previous tab's flag.
     */
    public int selectedTab;

    public LoadingView loadingView;

    /**
     * The checks run in a fixed order: no VIP schedules the VIP dialog with no delay; then a
     * pending reward type opens the task page. Only after these is a null line ignored, so a null
     * tap can still raise the VIP dialog.
     */
    public final void attemptSelectLine(LineInfo lineInfo, int pos) {
        if (!UserSession.getInstance().checkVip()) {
            VipDialogManager.getInstance().scheduleShow(0L);
            return;
        }

        if (RewardDownloadManager.getInstance().hasRewardType()) {
            RewardDownloadManager.getInstance().openTaskPage();
            return;
        }

        if (lineInfo == null) {
            return;
        }

        // 已解锁或免费的线路
        boolean isAlreadyUnlocked = lineInfo.isFinish() || "1".equals(lineInfo.getIs_free());

        if (!isAlreadyUnlocked) {
            // For a locked line the method returns after starting the ad. The line is applied only
            // from the settlement callback.
            RewardAdManager.getInstance().showRewardAd(AdConfigManager.getInstance().getRewardCode(), false,
                    new RewardAdCallback() {
                        @Override
                        public void onReward(AdResult adResult) {
                            RewardToastManager.getInstance().reset();
                            // The next reward ad is preloaded right away, whether or not this
                            // result is usable.
                            AdManager.getInstance().preloadRewardAd(AdConfigManager.getInstance().getRewardCode(), null);
                            // Only a result with a non-empty ad id leads to a settlement request;
                            // otherwise the reward ends after the reset and preload.
                            if (adResult != null && !TextUtils.isEmpty(adResult.getAdId())) {
                                showPleaseWait("请稍等...");
                                AppConfigManager.getInstance().fetchSettlementById(lineInfo.getId(), "1", new Callback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        hideLoading();
                                        // The cast assumes the callback delivers a Settlement. The
                                        // counts are copied only when the adapter exists, but the
                                        // finish check runs either way.
                                        Settlement settlement = (Settlement) data;
                                        if (gameAdapter != null) {
                                            lineInfo.setNeed_num(settlement.getNeed_num());
                                            lineInfo.setNum(settlement.getNum());
                                            // The "update" payload asks the adapter to rebind just
                                            // this row instead of redrawing it in full.
                                            gameAdapter.notifyItemChanged(pos, "update");
                                        }
                                        // An unfinished settlement only refreshes the row's
                                        // counts; the line is applied only once finish is
                                        // reported.
                                        if (settlement.isFinish()) {
                                            RewardToastManager.showStyle1Toast(StringsRepository.getInstance().getStrings().getLine_dl_success());
                                            applyLine(lineInfo);
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        hideLoading();
                                        RewardToastManager.getInstance().showAppToast(message);
                                    }
                                });

                                // This reward request is sent without waiting for the settlement
                                // result and ignores its outcome.
                                AppConfigManager.getInstance().fetchReward("0", "1", null);
                            }
                        }

                        @Override
                        public void onLoaded(ATRewardVideoAd atRewardVideoAd) {
                            // Once the ad loads, a popup tip with type "4" and the line title is
                            // shown.
                            RewardToastManager.getInstance().showAdPopupTip("4", lineInfo.getTitle());
                        }
                    });
            return;

        }

        applyLine(lineInfo);

    }

    /**
     * Copies the line's id, title, delay, up and space into a LineSql for
     * SpeedApplication.selectLine. It then switches to tab 0, shows a toast and sends two
     * notifications: the "speed_changed" string and the line object itself. Finally it redraws the
     * whole list and reports usage code "19".
     */
    public final void applyLine(LineInfo lineInfo) {
        // Only this line is flagged here; other lines' flags are not cleared by this method.
        lineInfo.setSelected(true);

        LineSql sql = new LineSql();
        sql.setLine_id(lineInfo.getId());
        sql.setTitle(lineInfo.getTitle());
        sql.setDelay(lineInfo.getDelay());
        sql.setUp(lineInfo.getUp());
        sql.setSpace(lineInfo.getSpace());
        SpeedApplication.getInstance().selectLine(sql);

        selectTabIndex(0);

        RewardToastManager.showStyle1Toast(StringsRepository.getInstance().getStrings().getLine_selected() + lineInfo.getTitle());

        SpeedApplication.getInstance().notifyObservers("speed_changed");

        SpeedApplication.getInstance().notifyObservers(lineInfo);

        if (gameAdapter != null) {
            gameAdapter.notifyDataSetChanged();
        }

        ApiClient.getInstance().reportUsage("19");
    }

    @Override
    public void initViews() {
        // 选项卡
        RecyclerView tabRecycler = findView(R.id.tab_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        tabRecycler.setLayoutManager(layoutManager);
        tabAdapter = new LineTabAdapter(null);
        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap on the current tab is ignored. Otherwise the flags move, the tab row is
                // redrawn and the line list is swapped for that tab's lines.
                if (position == selectedTab) {
                    return;
                }
                tabAdapter.getData().get(selectedTab).setSelected(false);
                tabAdapter.getData().get(position).setSelected(true);
                tabAdapter.notifyDataSetChanged();

                selectedTab = position;

                gameAdapter.setList(tabAdapter.getData().get(position).getList());
            }
        });
        tabRecycler.setAdapter(tabAdapter);

        // 刷新器
        refreshLayout = findView(R.id.swiper_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // 列表
        RecyclerView recyclerView = findView(R.id.recycler_view);
        LinearLayoutManager pageLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(pageLayoutManager);
        gameAdapter = new GameLineAdapter(null);
        gameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The line comes from the clicked view's tag, not from the adapter's data; the
                // position is kept only for the later row refresh. Taps on views without a
                // LineInfo tag are ignored.
                if (view.getTag() != null && view.getTag() instanceof LineInfo) {
                    LineInfo lineInfo = (LineInfo) view.getTag();
                    attemptSelectLine(lineInfo, position);
                }
            }
        });
        recyclerView.setAdapter(gameAdapter);

        // The loading view starts in its loading state, and its retry goes through loadData like a
        // swipe does.
        loadingView = new LoadingView(getContext());
        loadingView.showLoading();
        loadingView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        gameAdapter.setEmptyView(loadingView);

        // Load-more is off because a single loadTabs call returns every tab with its lines.
        gameAdapter.getLoadMoreModule().setEnableLoadMore(false);

        // presenter is created in initTitleBar, which must have run before this call.
        presenter.loadTabs("");
    }

    @Override
    public void showTabs(List<TabInfo> tabs) {
        // The presenter may answer after the view is gone, so late results are dropped.
        if (isViewDestroyed()) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.hideAll();
        }
        if (gameAdapter != null) {
            // Each new tab list replaces the old one, so the selection resets to the first tab,
            // which must exist.
            selectedTab = 0;
            tabs.get(0).setSelected(true);
            tabAdapter.setList(tabs);
            gameAdapter.setList(tabs.get(selectedTab).getList());
        }
    }

    @Override
    public void showError(int code, String msg) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        // Code 2 shows the empty state with the message; any other code shows the error state.
        if (2 == code) {
            if (loadingView != null) {
                loadingView.showEmpty(msg);
            }
        } else {
            if (loadingView != null) {
                loadingView.showError(msg);
            }
        }
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    public void initTitleBar() {
        // The presenter is created and attached here, before initViews.
        presenter = new TabListPresenter();
        presenter.attachView(this);

        TitleView titleView = findView(R.id.title_bar);
        titleView.setTitle(StringsRepository.getInstance().getStrings().getLine_title());
        titleView.setStatusBarLightStyle(false);
        titleView.setTitleListener(new TitleView.TitleListener() {
            @Override
            public void onBackClick() {
                // Back in the title bar switches to tab index 0 and does not close the screen.
                selectTabIndex(0);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Requests are skipped while one is already running, so repeated swipes or retries don't
        // stack.
        if (presenter != null && !presenter.isLoading()) {
            presenter.loadTabs("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A spinner left running with no load in progress is cleared on return to the screen.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            if (presenter != null && !presenter.isLoading()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_line_class;
    }
}
