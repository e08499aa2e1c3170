/*
 * Schedules a VIP prompt for users who are not VIP, shown as a DeblockDialog over the current
 * activity. A delay in seconds from the cloud config is turned into milliseconds and posted on a
 * main-thread Handler, and each new schedule replaces any pending one. Once the isShown flag is
 * set through setShown, no further dialog opens.
 */
package app.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.config.AppConfigManager;
import app.deblock.ui.DeblockDialog;
import app.reward.toast.AppUtils;

import com.taltevex.odour.SpeedApplication;

public class VipDialogManager {

	public static volatile VipDialogManager instance;
	public  Handler     handler;
	public  boolean    isShown = false;

	public VipDialogManager() {
	}

	public static VipDialogManager getInstance() {
		if (instance == null) {
			synchronized (VipDialogManager.class) {
				if (instance == null) {
					instance = new VipDialogManager();
				}
			}
		}
		return instance;
	}

	private Activity getContext() {
		return SpeedApplication.getInstance().getCurrentActivity();
	}

	/**
	 * 按延迟时间显示
	 */
	public void showWithConfigDelay() {
		String delaySec = AppConfigManager.getInstance().getConfig().getDelayed_show_vip();
		showAfterDelay(delaySec);
	}

	/**
	 * 计划在延迟时间后显示
	 *
	 * @param delayMs 延迟毫秒数
	 */
	public void scheduleShow(long delayMs) {
		// Pending posts are dropped before the VIP check, so scheduling for a VIP user still
		// cancels any earlier show.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler.removeMessages(0);
		}
		if (UserSession.getInstance().checkVip()) {
			return;
		}
		cancelScheduled();
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// VIP status is checked again when the delay ends, since it can change while
				// waiting.
				if(!UserSession.getInstance().checkVip()){
					showDialog();
				}
			}
		}, delayMs);
	}

	public void showAfterDelay(String delay) {
		if (TextUtils.isEmpty(delay)) {
			// An empty delay means show at once; for example "5" becomes 5 seconds, posted as 5000
			// ms.
			delay = "0";
		}
		try {
			int delaySec = AppUtils.parseIntSafe(delay);
			int ms = delaySec * 1000;
			scheduleShow(ms);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否弹过一次
	 */
	public boolean isShown() {
		return isShown;
	}

	/**
	 * 取消当前计划的显示
	 */
	public void cancelScheduled() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler.removeMessages(0);
		}
	}

	public void setShown(boolean shown) {
		isShown = shown;
	}

	public final void showDialog() {
		// showDialog does not set the flag itself; it only blocks after setShown(true).
		if (isShown()) {
			return;
		}
		Activity context = getContext();
		// When the delay ends the current activity can be null or finishing; the dialog is then
		// skipped, not retried.
		if (context != null && !context.isFinishing()) {
			try {
				DeblockDialog dialog = new DeblockDialog(getContext());
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						onDismissed();
					}
				});
				dialog.show();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public final void onDismissed() {
	}
}
