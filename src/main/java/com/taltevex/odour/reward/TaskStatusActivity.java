package com.taltevex.odour.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.base.BaseActivity;
import com.taltevex.odour.widget.GifImageView;
import com.taltevex.odour.widget.TitleView;

import java.io.File;

public class TaskStatusActivity extends BaseActivity {

    public static final String finishLabel = StringsRepository.getInstance().getStrings().getTask_finish();
    public boolean finished;
    public boolean rewarded;
    public String cachedAdId;
    public boolean waitingForInstall;
    public boolean waitingForLaunch;
    public String adSource;
    // seconds
    public int waitSeconds = 15;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_task_status);
        loadIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntent(intent);
    }

    // 处理安装完成的情况
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(adSource)) {
            if (waitingForLaunch || waitingForInstall) {
                updateStatusViews(false);
            }
        }
    }

    @Override
    public void initViews() {
        TextView step1 = findViewById(R.id.tv_step1);
        step1.setText(StringsRepository.getInstance().getStrings().getTask_step1());
        TextView step2 = findViewById(R.id.tv_step2);
        step2.setText(StringsRepository.getInstance().getStrings().getTask_step2());
        TextView step3 = findViewById(R.id.tv_step3);
        step3.setText(StringsRepository.getInstance().getStrings().getTask_step3());
        TextView step4 = findViewById(R.id.tv_step4);
        step4.setText(StringsRepository.getInstance().getStrings().getTask_step4());
        TextView step5 = findViewById(R.id.tv_step5);
        step5.setText(StringsRepository.getInstance().getStrings().getTask_step5());
        TitleView titleView = findViewById(R.id.title_bar);
        titleView.setTitle(StringsRepository.getInstance().getStrings().getTask_title2());
        titleView.setStatusBarLightStyle(false);
        titleView.setTitleListener(new TitleView.TitleListener() {
            @Override
            public void onBackClick() {
                if (finished) {
                    Intent intent = new Intent();
                    intent.putExtra("status", "1");
                    setResult(101, intent);
                    RewardToastManager.showStyle1Toast(StringsRepository.getInstance().getStrings().getTask_finish());
                }
                // 返回键
                finish();
            }
        });
        View.OnClickListener clickEvent = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatusViews(true);
            }
        };
        View status1 = findViewById(R.id.status_1);
        status1.setOnClickListener(clickEvent);
        View status2 = findViewById(R.id.status_2);
        status2.setOnClickListener(clickEvent);
        View status3 = findViewById(R.id.status_3);
        status3.setOnClickListener(clickEvent);
        View submit = findViewById(R.id.btn_permission);
        submit.setOnClickListener(clickEvent);
        status1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                TaskStatusActivity.this.findViewById(R.id.status_1).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 初始化按钮状态
                updateStatusViews(false);
            }
        });
        View perview = findViewById(R.id.btn_permission);
        perview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View perview = TaskStatusActivity.this.findViewById(R.id.btn_permission);
                perview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                perview.getLocationInWindow(location);
                GifImageView imageView = findViewById(R.id.ic_handle);
                imageView.setVisibility(View.VISIBLE);
                imageView.addImageView(DensityUtils.getInstance().dp2px(60.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                // 设置 ImageView 的位置，根据按钮在窗口中的坐标
                imageView.setX(location[0] + perview.getMeasuredWidth() - DensityUtils.getInstance().dp2px(60.0f));
                imageView.setY(location[1] + perview.getMeasuredHeight() / 3);
            }
        });
    }

    public final void resetHandIcon() {
        GifImageView imageView = findViewById(R.id.ic_handle);
        imageView.setImageResource(R.mipmap.ic_uhnco_handel_btyx_static);
    }

    @Override
    public void finish() {
        super.finish();
        removeStatusHandIcon();
        RewardToastManager.getInstance().removeRewardView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeStatusHandIcon();
        RewardToastManager.getInstance().removeRewardView(this);
    }

    public final void loadIntent(Intent intent) {
        adSource = intent.getStringExtra("adSource");
        rewarded = false;
        finished = false;
        waitingForLaunch = false;
        waitingForInstall = false;
        ApiClient.getInstance().reportUsage("8");
    }

    public final void updateStatusViews(boolean clickEvent) {
        TextView status1 = findViewById(R.id.status_1);
        TextView status2 = findViewById(R.id.status_2);
        TextView status3 = findViewById(R.id.status_3);
        TextView submit = findViewById(R.id.btn_permission);
        int tip = this.computeFinalStatus();
        submit.setText(AppUtils.fromHtml(String.format(StringsRepository.getInstance().getStrings().getTask_step6(), 3 - tip)));
        removeStatusHandIcon();
        switch (tip) {
            case 1:
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1.setText(StringsRepository.getInstance().getStrings().getTask_success());
                status2.setText(StringsRepository.getInstance().getStrings().getTask_goto());
                status3.setText(StringsRepository.getInstance().getStrings().getTask_goto());
                showStatusHandIcon(status2);
                break;
            case 2:
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1.setText(StringsRepository.getInstance().getStrings().getTask_success());
                status2.setText(StringsRepository.getInstance().getStrings().getTask_success());
                status3.setText(StringsRepository.getInstance().getStrings().getTask_goto());
                showStatusHandIcon(status3);
                break;
            case 3:
                finished = true;
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status1.setText(StringsRepository.getInstance().getStrings().getTask_success());
                status2.setText(StringsRepository.getInstance().getStrings().getTask_success());
                status3.setText(StringsRepository.getInstance().getStrings().getTask_success());
                submit.setText(finishLabel);
                resetHandIcon();
                break;
            default:
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1.setText(StringsRepository.getInstance().getStrings().getTask_goto());
                status2.setText(StringsRepository.getInstance().getStrings().getTask_goto());
                status3.setText(StringsRepository.getInstance().getStrings().getTask_goto());
                showStatusHandIcon(status1);
                break;
        }
        if (3 == tip && !rewarded) {
            RewardDownloadManager.getInstance().reset();
            ApiClient.getInstance().reportUsage("13");
            rewarded = true;
            Intent intent = new Intent();
            intent.putExtra("status", "1");
            setResult(101, intent);
            RewardToastManager.showStyle1Toast(StringsRepository.getInstance().getStrings().getTask_finish2());
            AppConfigManager.getInstance().fetchReward("0", "1", null);
            return;
        }
        if (clickEvent) {
            if (finished || 3 == tip) {
                Toast.makeText(getApplicationContext(), finishLabel, Toast.LENGTH_SHORT).show();
                setResult(101, new Intent());
                finish();
            } else if (2 == tip && AppUtils.getInstance().isPackageInstalled(getApplicationContext(), cachedAdId)) {
                waitingForLaunch = true;
                ApiClient.getInstance().reportUsage("12");
                AppUtils.getInstance().launchApp(getApplicationContext(), cachedAdId);
            } else {
                File apkPath = RewardDownloadManager.getInstance().getValidApk(adSource);
                if (1 == tip && null != apkPath) {
                    waitingForInstall = true;
                    ApiClient.getInstance().reportUsage("10");
                    AppUtils.getInstance().installApk(getApplicationContext(), apkPath);
                } else {
                    RewardDownloadManager.getInstance().setTimedOut(false);
                    RewardDownloadManager.getInstance().setDownloadActive(false);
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
                            adSource = RewardDownloadManager.getInstance().mapNetworkFirmCode(adResult.getCode());
                            updateStatusViews(false);
                        }

                        @Override
                        public void onLoaded(ATRewardVideoAd atRewardVideoAd) {
                            RewardToastManager.getInstance().showWindowTip();
                            RewardDownloadManager.getInstance().setDownloadListener(atRewardVideoAd);
                        }
                    });
                }
            }
        }
    }

    public final int computeFinalStatus() {
        boolean overTimes = RewardDownloadManager.getInstance().isTimedOut();
        // 刷新广告包名
        cachedAdId = RewardDownloadManager.getInstance().getTargetPackage();
        if (TextUtils.isEmpty(adSource)) {
            return 0;
        }
        File localApk = RewardDownloadManager.getInstance().findLatestApk("5");
        File firmApk = RewardDownloadManager.getInstance().findLatestApk("3");
        if (("1".equals(adSource) && (overTimes) && TextUtils.isEmpty(cachedAdId)) ||
                (overTimes && null == localApk && null == firmApk && TextUtils.isEmpty(cachedAdId))) {
            return 3;
        }
        int backgroundTime = (int) (SpeedApplication.getInstance().getBackgroundMillis() / 1000);

        if ("1".equals(adSource)) {
            if (3 == RewardDownloadManager.getInstance().getDownloadState() && !TextUtils.isEmpty(cachedAdId)) {
                if (backgroundTime >= waitSeconds) {
                    return 3;
                }
                return 2;
            }
            if (!TextUtils.isEmpty(cachedAdId) && waitingForInstall) {
                RewardDownloadManager.getInstance().setDownloadState(3);
                if (backgroundTime >= waitSeconds) {
                    return 3;
                }
                return 2;
            }
            if (waitingForLaunch) {
                if (backgroundTime >= waitSeconds) {
                    return 3;
                }
                return 2;
            }
            return 1;
        }
        if (!TextUtils.isEmpty(cachedAdId)) {
            if (backgroundTime >= waitSeconds) {
                return 3;
            }
            return 2;
        }
        return 1;
    }

    public final void showStatusHandIcon(View perview) {
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (decorView.findViewById(R.id.reward_task_status) != null) {
            decorView.removeView(decorView.findViewById(R.id.reward_task_status));
        }
        GifImageView imageView = new GifImageView(getContext());
        imageView.addImageView(DensityUtils.getInstance().dp2px(56.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setId(R.id.reward_task_status);
        imageView.setLayoutParams(params);
        decorView.addView(imageView);

        int[] location = new int[2];
        perview.getLocationInWindow(location);

        // 设置 ImageView 的位置，根据按钮在窗口中的坐标
        imageView.setX(location[0] + DensityUtils.getInstance().dp2px(27.0f));
        imageView.setY(location[1] + perview.getMeasuredHeight() / 2);
        imageView.setImageResource(R.mipmap.ic_uhnco_handel_btyx_static);
    }

    public final void removeStatusHandIcon() {
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (decorView.findViewById(R.id.reward_task_status) != null) {
            decorView.removeView(decorView.findViewById(R.id.reward_task_status));
        }
    }

    @Override
    public void onBackPressed() {
        // 不能随意关闭奖励页面
    }
}
