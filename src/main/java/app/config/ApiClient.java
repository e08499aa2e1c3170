/*
 * Issues the app's network requests and turns each server reply into a Callback call. Every method
 * takes getCommonParams plus its own keys, sends them through SimpleRequest with the same retry,
 * cache and connection flags, moves delivery to the Android main thread and registers the
 * subscription through addSubscription. Replies are ResultInfo wrappers where code 1 means
 * success; any other code is passed on with the server's message, while thrown failures, null
 * replies and missing data become a local error code (3, or 2 in fetchConfig for null replies and
 * missing data). Some methods update UserSession, AppConfigManager or RewardDownloadManager before
 * the callback runs, so listeners see the new state. Every method checks the callback for null
 * before calling it.
 */
package app.config;

import app.ads.RewardDownloadManager;
import app.base.BasePresenter;
import app.callback.Callback;
import app.net.ApiUrls;
import app.net.SimpleRequest;
import app.reward.toast.AppConfigStore;
import app.user.UserSession;

import com.google.gson.reflect.TypeToken;
import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.user.bean.AppConfig;
import com.taltevex.odour.user.bean.RewardConfig;
import com.taltevex.odour.user.bean.RewardTask;
import com.taltevex.odour.user.bean.Settlement;
import com.taltevex.odour.user.bean.UserInfo;

import rx.Subscriber;

import java.util.List;
import java.util.Map;

import lib.android.net.data.ResultInfo;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 所有接口请求都放这里
 */
public class ApiClient extends BasePresenter {

	/**
	 * 获取用户信息
	 */
	public void fetchUserInfo( final Callback callback) {
		// Parameters start from the presenter's common set; methods that need more keys add them
		// to this map before sending.
		Map<String, String> commonParams = getCommonParams();
		// The TypeToken carries the generic ResultInfo<UserInfo> type so the body parses into
		// UserInfo, and observeOn makes every handler below run on the main thread.
		addSubscription(SimpleRequest.newInstance().requestSimple(ApiUrls.getInstance().getLoginUrl(),
				new TypeToken<ResultInfo<UserInfo>>() {}
						.getType(), commonParams, BasePresenter.RETRY, BasePresenter.CACHE, BasePresenter.TRY_CONN)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<UserInfo>>() {
					// Completion needs no work; every outcome is handled in onNext or onError.
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// Network or parse failures map to local code 3 with the exception's
						// message, which can be null.
						if(callback != null){
							callback.onError(3, e.getMessage());
						}
					}

					@Override
					public void onNext(ResultInfo<UserInfo> result) {
						if (result != null) {
							// Only code 1 counts as success; for example a reply with code 0 goes
							// to onError with the server's own code and message.
							if (1 == result.getCode()) {
								if(result.getData() != null){
									// The session is updated before the callback so that a
									// listener reading UserSession already sees the new values.
									UserSession.getInstance().updateFrom(result.getData());
									if(callback != null){
										callback.onSuccess(result.getData());
									}
								}else{
									if(callback != null){
										callback.onError(3, "data is empty");
									}
								}
							} else {
								if(callback != null){
									callback.onError(result.getCode(), result.getMessage());
								}
							}
						}else{
							if(callback != null){
								callback.onError(3, "data is empty");
							}
						}
					}
				}));
	}

	/**
	 * 获取云控配置
	 */
	public void fetchConfig(final Callback callback) {
		Map<String, String> commonParams = getCommonParams();
		addSubscription(SimpleRequest.newInstance().requestSimple(ApiUrls.getInstance().getConfigUrl(),
				new TypeToken<ResultInfo<AppConfig>>() {}.getType(), commonParams, BasePresenter.RETRY,
				BasePresenter.CACHE, BasePresenter.TRY_CONN).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<AppConfig>>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				if(callback != null){
					callback.onError(3, e.getMessage());
				}
			}

			@Override
			public void onNext(ResultInfo<AppConfig> result) {
				if (result != null) {
					if (1 == result.getCode()) {
						if(result.getData() != null){
							//保存
							AppConfigStore.getInstance().saveConfig(SpeedApplication.getInstance().getContext(), result.getData());
							// The config is written to local storage first, then handed to
							// AppConfigManager, which also passes its ad code settings to
							// AdConfigManager; getConfig can then serve it from memory, or from
							// storage when the in-memory copy is empty.
							AppConfigManager.getInstance().setConfig(result.getData());
							if(callback != null){
								callback.onSuccess(result.getData());
							}
						}else{
							if(callback != null){
								// Missing config reports code 2 here, unlike the 3 used for the
								// same case in the other methods; thrown failures still report 3.
								callback.onError(2, "data is empty");
							}
						}
					} else {
						if(callback != null){
							callback.onError(result.getCode(), result.getMessage());
						}
					}
				}else{
					if(callback != null){
						callback.onError(2, "data is empty");
					}
				}
			}
		}));
	}

	/**
	 * 获取任务配置
	 */
	public void fetchRewardConfig(String position, final String num, final Callback callback) {
		Map<String, String> commonParams = getCommonParams();
		// num and position are added on top of the common parameters, together with a fixed debug
		// value.
		commonParams.put("num", num);
		commonParams.put("position", position);
		commonParams.put("debug", "11");
		addSubscription(SimpleRequest.newInstance().requestSimple(ApiUrls.getInstance().getVideoGuideUrl(),
				new TypeToken<ResultInfo<RewardConfig>>() {}.getType(), commonParams,
				BasePresenter.RETRY, BasePresenter.CACHE, BasePresenter.TRY_CONN)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<RewardConfig>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if(callback != null){
							callback.onError(3, e.getMessage());
						}
					}

					@Override
					public void onNext(ResultInfo<RewardConfig> result) {
						if (result != null) {
							if (1 == result.getCode()) {
								// Only the first task of the list is kept; a missing body, a null
								// list or an empty list clears the current task to null.
								List<RewardTask> data = result.getData() != null ? result.getData().getList() : null;
								if (data != null && data.size() > 0) {
									RewardDownloadManager.getInstance().setRewardTask(data.get(0));
								} else {
									RewardDownloadManager.getInstance().setRewardTask(null);
								}
								// Success is reported even when the body is null, so listeners
								// must handle onSuccess(null) here.
								if(callback != null){
									callback.onSuccess(result.getData());
								}
							} else {
								// A non-1 code also clears the task, but a null reply below leaves
								// the previously set task in place.
								RewardDownloadManager.getInstance().setRewardTask(null);
								if(callback != null){
									callback.onError(result.getCode(), result.getMessage());
								}
							}
						}else{
							if(callback != null){
								callback.onError(3, "data is empty");
							}
						}
					}
				}));
	}

	/**
	 * 重新加载用户信息
	 */
	public void fetchCurrentUser( final Callback callback) {
		Map<String, String> commonParams = getCommonParams();
		// Uses the URL from getUserInfoUrl instead of the login URL of fetchUserInfo; the reply is
		// handled the same way, updating UserSession before notifying.
		addSubscription(SimpleRequest.newInstance().requestSimple(ApiUrls.getInstance().getUserInfoUrl(),
				new TypeToken<ResultInfo<UserInfo>>() {}.getType(),
				commonParams, BasePresenter.RETRY, BasePresenter.CACHE, BasePresenter.TRY_CONN)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<UserInfo>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if(callback != null){
							callback.onError(3, e.getMessage());
						}
					}

					@Override
					public void onNext(ResultInfo<UserInfo> result) {
						if (result != null) {
							if (1 == result.getCode()) {
								//对用户数据进行操作
								if(result.getData() != null){
									UserSession.getInstance().updateFrom(result.getData());
									if(callback != null){
										callback.onSuccess(result.getData());
									}
								}else{
									if(callback != null){
										callback.onError(3, "data is empty");
									}
								}
							} else {
								if(callback != null){
									callback.onError(result.getCode(), result.getMessage());
								}
							}
						}else{
							if(callback != null){
								callback.onError(3, "data is empty");
							}
						}
					}
				}));
	}

	/**
	 * 上报广告
	 */
	public void reportAdView(String type, String adSource, String adCode,  final Callback callback) {
		Map<String, String> commonParams = getCommonParams();
		commonParams.put("type", type);
		commonParams.put("ad_source", adSource);
		commonParams.put("ad_code", adCode);

		// The reply is parsed as ResultInfo<UserInfo> but, unlike the user fetches, it is not
		// written into UserSession; it is only forwarded.
		addSubscription(SimpleRequest.newInstance().requestSimple(ApiUrls.getInstance().getVideoAdvUrl(),
				new TypeToken<ResultInfo<UserInfo>>() {
				}.getType(), commonParams, BasePresenter.RETRY, BasePresenter.CACHE,
				BasePresenter.TRY_CONN).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ResultInfo<UserInfo>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						if(callback != null){
							callback.onError(3, e.getMessage());
						}
					}

					@Override
					public void onNext(ResultInfo<UserInfo> result) {
						if (result != null) {
							if (1 == result.getCode()) {
								// The null-data check sits inside the callback check, so with no
								// callback a successful reply is dropped without any further step.
								if(callback != null){
									if(result.getData() != null){
										callback.onSuccess(result.getData());
									}else{
										callback.onError(3, "data is empty");
									}
								}
							} else {
								if(callback != null){
									callback.onError(result.getCode(), result.getMessage());
								}
							}
						}else{
							if(callback != null){
								callback.onError(3, "data is empty");
							}
						}
					}
				}));
	}

	/**
	 * 获取结算信息
	 */

	public void fetchSettlementById( String id, String type, final Callback callback) {
		Map<String, String> commonParams = getCommonParams();
		commonParams.put("id", id);
		commonParams.put("type", type);
		// Sends id and type to the URL from getLineNodeGuideUrl and forwards the Settlement body
		// unchanged; no shared state is touched.
		addSubscription(SimpleRequest.newInstance().requestSimple(ApiUrls.getInstance().getLineNodeGuideUrl(),
				new TypeToken<ResultInfo<Settlement>>() {}
						.getType(), commonParams, BasePresenter.RETRY,
				BasePresenter.CACHE, BasePresenter.TRY_CONN).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ResultInfo<Settlement>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if(callback != null){
							callback.onError(3, e.getMessage());
						}
					}

					@Override
					public void onNext(ResultInfo<Settlement> result) {
						if (result != null) {
							if (1 == result.getCode()) {
								if(result.getData() != null){
									if(callback != null){
										callback.onSuccess(result.getData());
									}
								}else{
									if(callback != null){
										callback.onError(3, "data is empty");
									}
								}
							} else {
								if(callback != null){
									callback.onError(result.getCode(), result.getMessage());
								}
							}
						}else{
							if(callback != null){
								callback.onError(3, "data is empty");
							}
						}
					}
				}));
	}

	/**
	 * 获取结算信息
	 */

	public void fetchSettlementByType( String type, final Callback callback) {
		Map<String, String> commonParams = getCommonParams();
		commonParams.put("type", type);
		// Handled like fetchSettlementById, but only type is sent and the URL comes from
		// getUseLengthGuideUrl.
		addSubscription(SimpleRequest.newInstance().requestSimple(ApiUrls.getInstance().getUseLengthGuideUrl(),
				new TypeToken<ResultInfo<Settlement>>() {}
						.getType(), commonParams, BasePresenter.RETRY,
				BasePresenter.CACHE, BasePresenter.TRY_CONN).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ResultInfo<Settlement>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if(callback != null){
							callback.onError(3, e.getMessage());
						}
					}

					@Override
					public void onNext(ResultInfo<Settlement> result) {
						if (result != null) {
							if (1 == result.getCode()) {
								if(result.getData() != null){
									if(callback != null){
										callback.onSuccess(result.getData());
									}
								}else{
									if(callback != null){
										callback.onError(3, "data is empty");
									}
								}
							} else {
								if(callback != null){
									callback.onError(result.getCode(), result.getMessage());
								}
							}
						}else{
							if(callback != null){
								callback.onError(3, "data is empty");
							}
						}
					}
				}));
	}
}
