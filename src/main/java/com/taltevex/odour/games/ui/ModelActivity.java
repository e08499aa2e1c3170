/*
 * Shows the two speed modes and the games saved for them, and opens the game picker for editing.
 * The saved list is read from AppDbManager and reloaded whenever the application broadcasts
 * "application", which ApplicationActivity sends after saving picks. The activity registers with
 * SpeedApplication in onCreate and unregisters in onDestroy, so updates reach it only while it is
 * alive. Choosing a mode stores it in SpeedApplication, broadcasts "speed_changed" and closes the
 * screen.
 */
package com.taltevex.odour.games.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppDbManager;
import app.game.presenter.GameListPresenter;
import app.reward.toast.StringsRepository;
import app.user.VipDialogManager;

import app.speed.core.base.DataChangeNotifier;

import com.fracture.mercantile.odour.R;
import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.base.BaseActivity;
import com.taltevex.odour.games.adapter.GameModelsAdapter;
import com.taltevex.odour.widget.LoadingView;
import com.taltevex.odour.widget.TitleView;

import java.util.Observable;
import java.util.Observer;

/**
 * 快速模式界面
 *
 */
public class ModelActivity extends BaseActivity<GameListPresenter> implements Observer {

    /**
     * Filled from the database by loadModels; null until initViews runs, in which case loadModels
     * does nothing.
     */
    public GameModelsAdapter modelAdapter;
    public LoadingView loadingView;
    /**
     * Index 0 is the first mode button and index 1 the second, matching the mode values 0 and 1.
     */
    public View[] items = new View[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set so a broadcast during setup is not missed; removal
        // happens in onDestroy.
        SpeedApplication.getInstance().addObserver(this);
        setContentView(R.layout.activity_model);
        loadModels();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SpeedApplication.getInstance().removeObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only string notifications from a DataChangeNotifier equal to "application" trigger a
        // reload; "speed_changed" and anything else is ignored.
        if (o instanceof DataChangeNotifier) {
            if (arg != null && arg instanceof String) {
                String info = (String) arg;
                if ("application".equals(info)) {
                    loadModels();
                }
            }
        }
    }

    public final void loadModels() {
        if (modelAdapter != null) {
            // Replaces the whole list with every stored game on each call.
            modelAdapter.setList(AppDbManager.getInstance().queryAllGames());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VipDialogManager.getInstance().showWithConfigDelay();
    }

    @Override
    public void onPause() {
        super.onPause();
        VipDialogManager.getInstance().cancelScheduled();
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        modelAdapter = new GameModelsAdapter(null);
        loadingView = new LoadingView(this);
        // The list comes from local storage, so the placeholder shows the empty message rather
        // than a spinner.
        loadingView.showEmpty(StringsRepository.getInstance().getStrings().getGame_empty());
        modelAdapter.setEmptyView(loadingView);
        // The stored list is loaded in full, so paging is turned off.
        modelAdapter.getLoadMoreModule().setEnableLoadMore(false);
        modelAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(modelAdapter);
        ((TextView) findViewById(R.id.tv_item_title1)).setText(StringsRepository.getInstance().getStrings().getGame_title1());
        ((TextView) findViewById(R.id.tv_item_dec1)).setText(StringsRepository.getInstance().getStrings().getGame_dec1());
        ((TextView) findViewById(R.id.tv_item_title2)).setText(StringsRepository.getInstance().getStrings().getGame_title2());
        ((TextView) findViewById(R.id.tv_item_dec2)).setText(StringsRepository.getInstance().getStrings().getGame_dec2());
        ((TextView) findViewById(R.id.tv_games_title)).setText(StringsRepository.getInstance().getStrings().getGame_games_title());
        ((TextView) findViewById(R.id.btn_submit)).setText(StringsRepository.getInstance().getStrings().getGame_edit());
        TitleView titleView = findViewById(R.id.title_bar);
        titleView.setTitle(StringsRepository.getInstance().getStrings().getGame_title());
        titleView.setStatusBarLightStyle(false);
        titleView.setTitleListener(new TitleView.TitleListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_model1:
                        selectModel(0);
                        break;
                    case R.id.btn_model2:
                        selectModel(1);
                        break;
                    case R.id.btn_submit:
                        // Opens the picker with the "add" wording as its title; saving there
                        // brings this screen back an "application" notification.
                        Intent intent = new Intent(getContext(), ApplicationActivity.class);
                        intent.putExtra("title", StringsRepository.getInstance().getStrings().getGame_add());
                        startActivity(intent);
                        break;
                }
            }
        };
        items[0] = findViewById(R.id.btn_model1);
        items[1] = findViewById(R.id.btn_model2);
        items[0].setOnClickListener(listener);
        items[1].setOnClickListener(listener);
        findViewById(R.id.btn_submit).setOnClickListener(listener);
        // The stored mode is used directly as an index, so it must be 0 or 1 for the matching
        // button to be highlighted.
        items[SpeedApplication.getInstance().getMode()].setSelected(true);
    }

    public final void selectModel(int type) {
        // Any value other than 0 is treated as the second mode; for example selectModel(1) clears
        // items[0], highlights items[1] and stores mode 1.
        if (type == 0) {
            items[1].setSelected(false);
            items[0].setSelected(true);
            SpeedApplication.getInstance().setMode(0);
        } else {
            items[0].setSelected(false);
            items[1].setSelected(true);
            SpeedApplication.getInstance().setMode(1);
        }
        // Observers are told before the screen closes so they see the new mode.
        SpeedApplication.getInstance().notifyObservers("speed_changed");
        finish();
    }
}
