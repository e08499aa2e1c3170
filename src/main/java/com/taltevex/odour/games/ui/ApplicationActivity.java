/*
 * Lists games in a four-column grid and lets the user pick some of them, then saves the picks as
 * the app's game list. The presenter loads the games and hands them back through showGames, which
 * fills the adapter and reveals the submit button. A tap on a cell flips that game's selected
 * flag, and the button's selected state is then recomputed from getSelectedGames, so it is
 * highlighted exactly when at least one game is picked. submit writes the picks through
 * AppDbManager, closes the screen and broadcasts "application" so observers can reload the saved
 * list.
 */
package com.taltevex.odour.games.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppDbManager;
import app.game.presenter.GameListPresenter;
import app.game.view.GameListView;
import app.reward.toast.StringsRepository;
import app.user.VipDialogManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fracture.mercantile.odour.R;
import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.base.BaseActivity;
import com.taltevex.odour.games.adapter.ApplicationsAdapter;
import com.taltevex.odour.games.bean.GameInfo;
import com.taltevex.odour.widget.LoadingView;
import com.taltevex.odour.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机游戏界面
 *
 */
public class ApplicationActivity extends BaseActivity<GameListPresenter> implements GameListView {

    /**
     * Created in initViews; showGames and getSelectedGames do nothing useful until it exists.
     */
    public ApplicationsAdapter adapter;
    public LoadingView loadingView;
    /**
     * Assigned only in showGames, so the tap handler uses it once the list has been shown.
     */
    public TextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applications);
        presenter = new GameListPresenter();
        presenter.attachView(this);
        presenter.loadGames(getApplicationContext());
    }



    @Override
    public void onResume() {
        super.onResume();
        // Schedules the VIP dialog while this screen is in front; onPause cancels it so it cannot
        // pop up after the user leaves.
        VipDialogManager.getInstance().showWithConfigDelay();
    }

    @Override
    public void onPause() {
        super.onPause();
        VipDialogManager.getInstance().cancelScheduled();
    }

    @Override
    public void showGames(List<GameInfo> infos) {
        // The presenter can answer after the screen has started closing, so late results are
        // dropped.
        if (isFinishing()) {
            return;
        }
        if (adapter != null) {
            adapter.setList(infos);
            // The submit bar stays hidden until there is a list to choose from.
            findViewById(R.id.submit_layout).setVisibility(View.VISIBLE);
            submitButton = findViewById(R.id.btn_submit);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText(StringsRepository.getInstance().getStrings().getGame_add());
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
            // Games can arrive already flagged, so the button state is set from the data rather
            // than assumed off.
            List<GameInfo> selecteds = getSelectedGames();
            if (selecteds != null && selecteds.size() > 0) {
                submitButton.setSelected(true);
            } else {
                submitButton.setSelected(false);
            }
        }

    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Four equal columns, scrolled vertically, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        // Starts with no data so the loading view below acts as the placeholder until setList
        // supplies games.
        adapter = new ApplicationsAdapter(null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int position) {
                List<GameInfo> list = adapter.getData();
                list.get(position).setSelected(!list.get(position).isSelected());
                // The "update" payload asks for a partial rebind of this one cell instead of a
                // full redraw.
                adapter.notifyItemChanged(position, "update");
                // Example: of three games, tapping two leaves a two-item list, so the button is
                // selected; untapping both gives an empty list and clears it.
                List<GameInfo> selecteds = getSelectedGames();
                if (selecteds != null && selecteds.size() > 0) {
                    submitButton.setSelected(true);
                } else {
                    submitButton.setSelected(false);
                }
            }
        });
        loadingView = new LoadingView(this);
        loadingView.showLoading();
        adapter.setEmptyView(loadingView);
        // The whole list comes in one call, so paging is switched off in both forms.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        TitleView titleView = findViewById(R.id.title_bar);
        String title = getIntent().getStringExtra("title");
        // Falls back to the built-in title when the caller passes no "title" extra or an empty
        // one.
        titleView.setTitle(TextUtils.isEmpty(title) ? "选择游戏" : title);
        titleView.setStatusBarLightStyle(false);
        titleView.setTitleListener(new TitleView.TitleListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
    }


    public final void submit() {
        List<GameInfo> list = getSelectedGames();
        if (list != null && list.size() > 0) {
            // The old table is cleared only when the application reports it is initialized;
            // otherwise the picks are saved on top of what is stored.
            if (SpeedApplication.initialized) {
                AppDbManager.getInstance().clearAppTable();
            }
            for (GameInfo info : list) {
                AppDbManager.getInstance().saveGameInfo(info);
            }
            // With no game picked, nothing is saved and the screen stays open.
            finish();
            // ModelActivity listens for this exact string to reload its list from the database.
            SpeedApplication.getInstance().notifyObservers("application");
        }
    }


    /**
     * Returns null before the adapter exists and an empty list when nothing is picked, so callers
     * check both.
     */
    public final List<GameInfo> getSelectedGames() {
        if (adapter != null) {
            List<GameInfo> list = adapter.getData();
            List<GameInfo> selecteds = new ArrayList<GameInfo>();
            for (int i = 0; i < list.size(); i++) {
                GameInfo item = list.get(i);
                if (item.isSelected()) {
                    selecteds.add(item);
                }
            }
            return selecteds;
        }
        return null;
    }

    /**
     * Nothing to hide here; the loading view is the adapter's empty view and gives way once data
     * is set.
     */
    @Override
    public void hideLoading() {

    }

}
