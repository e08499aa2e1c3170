/*
 * Keeps the current user's account fields in one process-wide instance, filled from server replies
 * through updateFrom. Nickname and avatar are also written to PrefsStore whenever they are set,
 * while the other fields live only in memory.
 */
package app.user;

import android.text.TextUtils;

import app.reward.toast.PrefsStore;

import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.user.bean.UserInfo;

public final class UserSession {

	/**
	 * 用户账户数据
	 */
	public static  volatile   UserSession instance;
	public String nickname;
	public String avatar;
	public String token;
	public String configNum;
	public String lookNum;
	public String isVip;
	public String userId;

	/**
	 * Double-checked locking on the volatile field creates one shared instance on first use.
	 */
	public static UserSession getInstance() {
		if (instance == null) {
			synchronized (UserSession.class) {
				if (instance == null) {
					instance = new UserSession();
				}
			}
		}
		return instance;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getConfigNum() {
		return configNum;
	}

	public String getIsVip() {
		return isVip;
	}

	public String getLookNum() {
		return lookNum;
	}

	public String getNickname() {
		return nickname;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * VIP status is true only for the exact string "1"; null or any other value means not VIP.
	 */
	public boolean checkVip() {
		return "1".equals(this.getIsVip());
	}

	/**
	 * The value is also passed to PrefsStore under the key "avatar", null included.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
		PrefsStore.getInstance().putString("avatar", avatar);
	}

	public void setConfigNum(String configNum) {
		this.configNum = configNum;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public void setLookNum(String lookNum) {
		this.lookNum = lookNum;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
		PrefsStore.getInstance().putString("nickname", nickname);
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 更新数据
	 *
	 * @param userInfo 新的信息
	 */
	public void updateFrom(UserInfo userInfo) {
		// Only non-empty fields overwrite the session, so a partial reply keeps earlier values;
		// for example a reply with token "" leaves the old token in place.
		if (userInfo != null) {
			// A non-empty userid gates the profile trio: nickname and avatar are then copied as
			// given, even when empty or null.
			if (!TextUtils.isEmpty(userInfo.getUserid())) {
				setUserId(userInfo.getUserid());
				setNickname(userInfo.getNickname());
				setAvatar(userInfo.getAvatar());
			}
			if (!TextUtils.isEmpty(userInfo.getToken())) {
				setToken(userInfo.getToken());
			}
			if (!TextUtils.isEmpty(userInfo.getConfig_num())) {
				setConfigNum(userInfo.getConfig_num());
			}
			if (!TextUtils.isEmpty(userInfo.getLook_num())) {
				setLookNum(userInfo.getLook_num());
			}
			if (!TextUtils.isEmpty(userInfo.getIs_vip())) {
				setIsVip(userInfo.getIs_vip());
			}
			if (!TextUtils.isEmpty(userInfo.getToday_video_num())) {
				setTodayVideoNum(userInfo.getToday_video_num());
			}
			if (!TextUtils.isEmpty(userInfo.getIs_prompting())) {
				setPrompting(userInfo.getIs_prompting());
			}
			if (!TextUtils.isEmpty(userInfo.getSeven_day_txt())) {
				// The seven-day text goes to SpeedApplication instead of a field here.
				SpeedApplication.getInstance().setDuration(userInfo.getSeven_day_txt());
			}
		}
	}

	public void setTodayVideoNum(String today_video_num) {
	}

	public void setPrompting(String is_prompting) {
	}
}
