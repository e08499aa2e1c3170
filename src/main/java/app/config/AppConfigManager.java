/*
 * Holds the shared cloud config and forwards the app's user, config, reward, ad-report and
 * settlement requests. Each request method goes through one lazily created ApiClient that has this
 * object attached as its view, and release detaches it. The config sits in a static field that
 * fetchConfig fills through setConfig, with getConfig falling back to local storage.
 */
package app.config;

import android.content.Context;

import app.ads.AdConfigManager;
import app.base.BaseView;
import app.callback.Callback;
import app.reward.toast.AppConfigStore;

import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.user.bean.AppConfig;

public final class AppConfigManager implements BaseView {

	public static volatile AppConfigManager instance;
	public ApiClient                        apiClient;
	public static           AppConfig       config;

	public static AppConfigManager getInstance() {
		if (instance == null) {
			synchronized (AppConfigManager.class) {
				if (instance == null) {
					instance = new AppConfigManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取并更新用户信息
	 */
	public void refreshUserInfo(Callback callback) {
		getApiClient().fetchUserInfo(callback);
	}

	/**
	 * 获取云控配置，内存中没有时从本地读取
	 */
	public AppConfig getConfig() {
		// Loaded lazily from local storage on first access; if storage has nothing the field stays
		// null and the next call tries again.
		if (config == null) {
			Context context = SpeedApplication.getInstance().getContext();
			//从本地读取
			config = AppConfigStore.getInstance().loadConfig(context);
		}
		if (config != null) {
			return config;
		} else {
			// An empty AppConfig is returned but not cached, so callers never get null.
			return new AppConfig();
		}
	}

	/**
	 * 加载云控配置 异步
	 */
	public void loadConfig(Callback callback) {
		getApiClient().fetchConfig(callback);
	}

	public ApiClient getApiClient() {
		if (apiClient == null) {
			apiClient = new ApiClient();
			// The client is attached to this view when it is created; after release the next call
			// builds and attaches a fresh client.
			apiClient.attachView(this);
		}
		return apiClient;
	}

	/**
	 * 获取引导奖励配置等
	 */
	public void fetchReward(String position, String num, Callback callback) {
		getApiClient().fetchRewardConfig(position, num, callback);
	}

	/**
	 * 拉取用户信息
	 */
	public void reloadUserInfo(Callback callback) {
		getApiClient().fetchCurrentUser(callback);
	}

	public void release() {
		if (apiClient != null) {
			apiClient.detachView();
			apiClient = null;
		}
	}

	/**
	 * 上报广告
	 */
	public void reportAd(String type, String ad_source, String ad_code,Callback callback) {
		getApiClient().reportAdView(type, ad_source, ad_code, callback);

	}

	/**
	 * 获取结算信息
	 */
	public void fetchSettlementById(String id, String type, Callback callback) {
		getApiClient().fetchSettlementById(id, type, callback);
	}

	/**
	 * 获取结算信息
	 */
	public void fetchSettlementByType(String type, Callback callback) {
		getApiClient().fetchSettlementByType(type, callback);
	}

	public void setConfig(AppConfig config) {
		AppConfigManager.config = config;
		// config must not be null here, since its ad code config is read at once and passed to
		// AdConfigManager.
		AdConfigManager.getInstance().setAdvConfig(config.getAd_code_config());
	}
}
