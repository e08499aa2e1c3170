/*
 * Shows reward-ad tips either as custom-layout toasts or as a task view laid over the current
 * activity's decor view. Callers reach one shared manager through getInstance, register the ad
 * screen with setActivity, and choose a tip by tag through showTip or showAdPopupTip; the tip text
 * comes from the video_ad_popup config. showTipText shows the text and schedules repeatRunnable on
 * the main-thread handler, so the same tip comes back every 5 s. reset stops those repeats and
 * clears the static extraText, and release also removes the overlay and forgets the activity.
 */
package app.reward.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppConfigManager;
import com.fracture.mercantile.odour.R;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.user.bean.Tips;
import com.taltevex.odour.widget.ToastTaskView;
import com.qq.e.ads.ADActivity;

public final class RewardToastManager {
    /**
     * Volatile, so the double-checked lock in getInstance gives other threads a fully built
     * instance.
     */
    public static volatile RewardToastManager instance;
    /**
     * Bound to the main looper, so repeatRunnable and its toasts run on the UI thread whichever
     * thread posts them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * setActivity sets this only for a BaseProxyActivity or ADActivity, and clearActivity sets it
     * back to null.
     */
    public Activity activity;
    /**
     * Last text passed to showTipText; repeatRunnable reads it to show that tip again.
     */
    public String toastText;
    /**
     * Static and shared by every toast. When it is non-empty, showToast uses str as a format
     * string and this as its one argument, so "Watch %s" with "2 ads" shows "Watch 2 ads".
     */
    public static String extraText;


    /**
     * Re-shows the last tip text. Each showTipText call posts this after 5000 ms in place of any
     * pending repeat, so a tip repeats every 5 s until reset() or release() removes the callbacks.
     */
    public Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(toastText)) {
                showTipText(toastText);
            }
        }
    };

    public static RewardToastManager getInstance() {
        // The first check skips the lock once the instance exists, and the second stops two
        // threads that both saw null from each building one.
        if (null == instance) {
            synchronized (RewardToastManager.class) {
                if (null == instance) {
                    instance = new RewardToastManager();
                }
            }
        }
        return instance;
    }

    // toastType 0-3 picks the text colour, background and margins
    public static void showToast(String str, int gravity, int toastType, int textSize) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Uses the application context, so a toast can be shown without any activity.
        Toast toast = new Toast(SpeedApplication.getInstance().getContext());
        View v = View.inflate(SpeedApplication.getInstance().getContext(), R.layout.toast_layout, null);
        TextView tv = v.findViewById(R.id.toast_text);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_LONG);
        // The y offset of dp2px(90) is measured from the edge that gravity picks.
        toast.setGravity(gravity, 0, DensityUtils.getInstance().dp2px(90));

        if (toast.getView() != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv.getLayoutParams();
            int vmLess = DensityUtils.getInstance().dp2px(12);
            int vmGeneral = DensityUtils.getInstance().dp2px(16);
            int hm = DensityUtils.getInstance().dp2px(20);
            int hmMore = DensityUtils.getInstance().dp2px(24);
            // If toastType is outside 0-3, the text colour, background and margins stay as the
            // layout sets them.
            if (toastType == 0) {
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                toast.getView().setBackgroundResource(R.drawable.bg_toast_default);
                layoutParams.setMargins(hm, vmLess, hm, vmLess);
            }else if (1 == toastType) {
                tv.setTextColor(Color.parseColor("#333333"));
                toast.getView().setBackgroundResource(R.drawable.bg_toast_style1);
                layoutParams.setMargins(hmMore, vmLess, hmMore, vmLess);
            } else if (2 == toastType) {
                tv.setTextColor(Color.parseColor("#876525"));
                toast.getView().setBackgroundResource(R.drawable.bg_toast_style2);
                layoutParams.setMargins(hmMore, vmGeneral, hmMore, vmGeneral);
            } else if (3 == toastType) {
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                toast.getView().setBackgroundResource(R.drawable.bg_toast_style3);
                layoutParams.setMargins(hmMore, vmGeneral, hmMore, vmGeneral);
            }
        }
        // The size is in pixels, so callers pass dp2px(17) and not a dp value.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (!TextUtils.isEmpty(extraText)) {
            // If formatting or HTML parsing throws, the stack trace is printed, the text is left
            // unset and the toast is still shown.
            try {
                tv.setText(AppUtils.fromHtml(String.format(str, extraText)));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // The text is parsed as HTML, so markup in the config text styles the toast.
            tv.setText(AppUtils.fromHtml(str));
        }

        toast.show();
    }

    /**
     * Because extraText is static, this toast is also formatted with it while it is set.
     */
    public static void showStyle1Toast(String str) {
        showToast(str, Gravity.CENTER, 1, DensityUtils.getInstance().dp2px(17));
    }

    public static void showStyle2Toast(String str) {
        showToast(str, Gravity.CENTER, 2, DensityUtils.getInstance().dp2px(17));
    }


    public Activity getActivity() {
        return activity;
    }

    /**
     * Leaves the stored activity and any overlay view in place; release handles those too.
     */
    public void reset() {
        extraText = null;
        if (null != handler && null != repeatRunnable) {
            handler.removeCallbacks(repeatRunnable);
        }
    }


    /**
     * Removes the overlay before clearActivity, because removeRewardView finds its activity
     * through getActivity.
     */
    public void release() {
        if (null != handler && null != repeatRunnable) {
            handler.removeCallbacks(repeatRunnable);
        }
        removeRewardView(getActivity());
        clearActivity();
    }

    /**
     * Any other activity type, including null, leaves the stored activity unchanged.
     */
    public void setActivity(Activity activity) {
        if (activity instanceof BaseProxyActivity) {
            this.activity = activity;
        } else if (activity instanceof ADActivity) {
            this.activity = activity;
        }
    }

    public void clearActivity() {
        this.activity = null;
    }

    public void removeRewardView(Activity act) {
        // Does nothing for a null or finishing activity.
        if (null == act || act.isFinishing()) {
            return;
        }
        // The overlay sits directly on the decor view, and it is found by its id reward_tips.
        ViewGroup rootView = (ViewGroup) act.getWindow().getDecorView();
        View reward_tips = rootView.findViewById(R.id.reward_tips);
        if (null != reward_tips) {
            rootView.removeView(reward_tips);
        }
    }

    /**
     * A plain short system toast, so extraText and the custom layout have no effect here.
     */
    public void showMessage(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showAppToast(String msg) {
        showMessage(SpeedApplication.getInstance().getContext(), msg);
    }

    public void showTip(String tag) {
        showAdPopupTip(tag,null);
    }


    public void showAdPopupTip(String tag,String addTag) {
        // Set before the switch check, so this changes later toasts even when no tip is shown
        // here.
        extraText = addTag;
        Tips videoAdPopup = AppConfigManager.getInstance().getConfig().getVideo_ad_popup();
        // The config switch offon must be "1", otherwise no tag shows anything.
        if (null == videoAdPopup || !"1".equals(videoAdPopup.getOffon())) {
            return;
        }
        // Tags "1" to "5" map to the vip, speed, task, line and time texts. An unknown tag or an
        // empty text shows nothing.
        if ("1".equals(tag) && !TextUtils.isEmpty(videoAdPopup.getVip_txt())) {
            showTipText(videoAdPopup.getVip_txt());

        } else if ("2".equals(tag) && !TextUtils.isEmpty(videoAdPopup.getSpeed_txt())) {
            showTipText(videoAdPopup.getSpeed_txt());

        } else if ("3".equals(tag) && !TextUtils.isEmpty(videoAdPopup.getTask_txt())) {
            showTipText(videoAdPopup.getTask_txt());

        } else if ("4".equals(tag) && !TextUtils.isEmpty(videoAdPopup.getLine_txt())) {
            showTipText(videoAdPopup.getLine_txt());

        }else if ("5".equals(tag) && !TextUtils.isEmpty(videoAdPopup.getTime_txt())) {
            showTipText(videoAdPopup.getTime_txt());

        }
    }

    /**
     * Uses the activity from setActivity. If none is stored and the overlay branch is chosen,
     * nothing is shown.
     */
    public void showWindowTip() {
        //是否开启悬浮提示并且提示内容不为空
        showWindowTaskView(getActivity());
    }

    /**
     * With offon_window "1" and a non-empty toast_window_task, an overlay is shown. In any other
     * case, task_txt is shown as a repeating toast when offon is "1". For example, offon_window
     * "0" with offon "1" gives the toast.
     */
    public void showWindowTaskView(Activity activity) {
        Tips videoAdPopup = AppConfigManager.getInstance().getConfig().getVideo_ad_popup();
        if (null != videoAdPopup) {
            if ("1".equals(videoAdPopup.getOffon_window())) {
                if (!TextUtils.isEmpty(videoAdPopup.getToast_window_task())) {
                    if (null == activity || activity.isFinishing()) {
                        return;
                    }
                    // Any earlier overlay is removed first, so the activity shows at most one at a
                    // time.
                    removeRewardView(activity);
                    ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                    View reward_tips = rootView.findViewById(R.id.reward_tips);
                    if (null != reward_tips) {
                        return;
                    }
                    try {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        final ToastTaskView toastTaskView = new ToastTaskView(activity);
                        toastTaskView.setText(videoAdPopup.getToast_window_task());
                        toastTaskView.setId(R.id.reward_tips);
                        rootView.addView(toastTaskView, layoutParams);
                        // The countdown length comes from the config string through parseIntSafe.
                        toastTaskView.startCountDown(AppUtils.parseIntSafe(videoAdPopup.getToast_window_task_delayed()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else if ("1".equals(videoAdPopup.getOffon()) && !TextUtils.isEmpty(videoAdPopup.getTask_txt())) {
                    showTipText(videoAdPopup.getTask_txt());
                }
            } else if ("1".equals(videoAdPopup.getOffon()) && !TextUtils.isEmpty(videoAdPopup.getTask_txt())) {
                showTipText(videoAdPopup.getTask_txt());
            }
        }
    }


    /**
     * Removing before posting keeps at most one repeat pending, and each call restarts the 5 s
     * wait.
     */
    public void showTipText(String toastText) {
        try {
            this.toastText = toastText;
            showToast(toastText, Gravity.BOTTOM, 3, DensityUtils.getInstance().dp2px(17));
            if (null != handler) {
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, 5000);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

}
