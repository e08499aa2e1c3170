package com.taltevex.odour.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ads.core.listener.RewardAdCallback;
import ads.core.manager.RewardAdManager;
import ads.core.model.AdResult;
import app.ads.AdConfigManager;
import app.ads.RewardDownloadManager;
import app.config.AppConfigManager;
import app.net.ApiClient;
import app.reward.toast.AppUtils;
import app.reward.toast.DensityUtils;
import app.reward.toast.RewardToastManager;
import app.reward.toast.StringsRepository;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.fracture.mercantile.odour.R;
import com.taltevex.odour.base.BaseActivity;
import com.taltevex.odour.widget.GifImageView;

public class TaskActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_reward_task);
        bindCloseButton(getIntent());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initViews() {
        TextView tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(AppUtils.fromHtml(StringsRepository.getInstance().getStrings().getTask_content()));
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(StringsRepository.getInstance().getStrings().getTask_title());

        TextView tips1 = findViewById(R.id.tv_tips1);
        tips1.setText(StringsRepository.getInstance().getStrings().getTask_tips1());
        TextView tips2 = findViewById(R.id.tv_tips2);
        tips2.setText(StringsRepository.getInstance().getStrings().getTask_tips2());
        TextView tips3 = findViewById(R.id.tv_tips3);
        tips3.setText(StringsRepository.getInstance().getStrings().getTask_tips3());
        TextView tips4 = findViewById(R.id.tv_tips4);
        tips4.setText(StringsRepository.getInstance().getStrings().getTask_tips4());

        TextView submit = findViewById(R.id.tv_submit);
        submit.setText(StringsRepository.getInstance().getStrings().getTask_submit());
        View perview = findViewById(R.id.btn_perview);
        perview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View perview = findViewById(R.id.btn_perview);
                perview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showHandIcon(perview);
            }
        });
        perview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardDownloadManager.getInstance().setTimedOut(false);
                RewardAdManager.getInstance().showRewardAd(AdConfigManager.getInstance().getRewardCode(), false, new RewardAdCallback() {
                    @Override
                    public void onReady(Activity activity) {
                        super.onReady(activity);
                        RewardToastManager.getInstance().setActivity(activity);
                    }

                    @Override
                    public void onAdShow(ATAdInfo atAdInfo) {
                        ApiClient.getInstance().reportUsage("9");
                        RewardDownloadManager.getInstance().onRewardAdLoaded(atAdInfo);
                    }

                    @Override
                    public void onReward(AdResult adResult) {
                        RewardToastManager.getInstance().release();
                        if (adResult == null || TextUtils.isEmpty(adResult.getAdId())) {
                            return;
                        }
                        AppConfigManager.getInstance().refreshUserInfo(null);
                        Intent intent = new Intent(TaskActivity.this, TaskStatusActivity.class);
                        intent.putExtra("adSource", RewardDownloadManager.getInstance().mapNetworkFirmCode(adResult.getCode()));
                        startActivityForResult(intent, 100);
                    }

                    @Override
                    public void onLoaded(ATRewardVideoAd atRewardVideoAd) {
                        RewardToastManager.getInstance().showWindowTip();
                        RewardDownloadManager.getInstance().setDownloadListener(atRewardVideoAd);
                    }
                });
            }
        });
    }

    public final void showHandIcon(View perview) {
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (decorView.findViewById(R.id.reward_task) != null) {
            decorView.removeView(decorView.findViewById(R.id.reward_task));
        }
        GifImageView imageView = new GifImageView(getContext());
        imageView.addImageView(DensityUtils.getInstance().dp2px(42.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setId(R.id.reward_task);
        imageView.setLayoutParams(params);
        decorView.addView(imageView);

        int[] location = new int[2];
        perview.getLocationInWindow(location);

        // 设置 ImageView 的位置，根据按钮在窗口中的坐标
        imageView.setX(location[0] + perview.getMeasuredWidth() / 2 + DensityUtils.getInstance().dp2px(7.5f));
        imageView.setY(location[1] + DensityUtils.getInstance().dp2px(36.0f));
        imageView.setImageResource(R.mipmap.ic_uhnco_handel_btyx_static);
    }

    public final void removeHandIcon() {
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (decorView.findViewById(R.id.reward_task) != null) {
            decorView.removeView(decorView.findViewById(R.id.reward_task));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode && 101 == resultCode) {
            RewardDownloadManager.getInstance().setRewardTask(null);
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bindCloseButton(intent);
    }

    public final void bindCloseButton(Intent intent) {
        ApiClient.getInstance().reportUsage("7");
        View close = findViewById(R.id.btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        close.setVisibility(RewardDownloadManager.getInstance().getCloseButtonVisibility());
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        removeHandIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeHandIcon();
    }
}
