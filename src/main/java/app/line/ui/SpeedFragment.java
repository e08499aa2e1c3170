/*
 * Drives a speed screen. It shows the user's label and avatar, reflects the chosen line, duration
 * and mode on three buttons, and toggles a session from the start button. Starting checks the
 * configured limit and the two settings, then marks the application enabled, spins two rings and
 * starts a one-second timer; stopping undoes each of these. The timer thread raises the shared
 * counter `second` and posts UI updates, and once that counter reaches the configured limit the
 * session stops and the page closes. Notifications from the application's observable arrive
 * through update and are moved onto the UI thread.
 */
package app.line.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.speed.core.base.BaseFragment;
import app.speed.core.base.DataChangeNotifier;
import app.config.AppConfigManager;
import app.user.UserSession;
import app.reward.toast.AppUtils;
import app.reward.toast.DensityUtils;
import app.reward.toast.DeviceInfo;
import app.reward.toast.ImageLoader;
import app.reward.toast.RewardToastManager;
import app.reward.toast.StringsRepository;

import com.fracture.mercantile.odour.R;
import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.games.bean.LineInfo;
import com.taltevex.odour.games.bean.LineSql;
import com.taltevex.odour.games.ui.ModelActivity;
import com.taltevex.odour.games.widget.FunctionSelected;
import com.taltevex.odour.widget.GifImageView;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as an Observer of the application in initViews and removed in onDestroy. The fields
 * hold views looked up in initViews, plus the animator, timer and counter state that the methods
 * share.
 */
public class SpeedFragment extends BaseFragment implements Observer {
    public ObjectAnimator mAnimator1;
    public ObjectAnimator mAnimator2;

    public ImageView mRing1;
    public ImageView mRing2;
    public ImageView mStatus;
    public TextView mTvStatus;
    public TextView mTvDuration;
    public TextView mTvDelay;
    public TextView mTvBytes;
    public TextView mTvUp;
    public Timer mTimer;
    public ElapsedTask mTick;
    /**
     * Seconds counted by ElapsedTask. Neither stopSpeed nor resetTicker clears it, so it keeps
     * growing across sessions for the life of this fragment instance, and startSpeed refuses to
     * start once it reaches the configured limit.
     */
    public long second;
    // The counter's value when the running session started.
    public long sessionStart;
    /**
     * Seconds per full turn of each ring. It is read only when an animator is created, so a change
     * applies after the next reset.
     */
    public int mRotatePeriod = 20;
    public FunctionSelected mBtnLine;
    public FunctionSelected mBtnDuration;
    public FunctionSelected mBtnModel;
    public GifImageView mHandle;
    /**
     * Window location of the ring, captured the first time positionHandle runs with pos 1 and
     * reused after that. Later layout shifts of the ring therefore do not move the handle.
     */
    public int[] mHandlePosition;

    @Override
    public void bindUserInfo() {
        // Picks the VIP or ordinary label from UserSession. A tap on the avatar shows a toast
        // built from the user id, the avatar loads as a circle, and the setting buttons are then
        // synced.
        ImageView mIvAvatar = findView(R.id.ic_avatar);
        TextView mTvNickname = findView(R.id.tv_nickname);
        mTvNickname.setText(UserSession.getInstance().checkVip() ?
                StringsRepository.getInstance().getStrings().getSpeed_vip() : StringsRepository.getInstance().getStrings().getSpeed_user());
        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardToastManager.getInstance().showAppToast(UserSession.getInstance().getUserId());
            }
        });
        ImageLoader.getInstance().loadCircleDefault(mIvAvatar, UserSession.getInstance().getAvatar());
        refreshSettingsOnUi();
    }

    @Override
    public void initViews() {
        // Paired with removeObserver in onDestroy, so update calls stop once the fragment is
        // destroyed.
        SpeedApplication.getInstance().addObserver(this);
        View mStatusBar = findView(R.id.status_bar);
        ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
        // Writes into the existing LayoutParams object so the placeholder takes the status bar
        // height on its next layout.
        params.height = DensityUtils.getInstance().getStatusBarHeight(getContext());

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start toggles the session, line and duration switch to tabs 1 and 2, and model
                // opens ModelActivity.
                switch (v.getId()) {
                    case R.id.btn_start:
                        startSpeed();
                        break;
                    case R.id.btn_line:
                        openMenuItem(1);
                        break;
                    case R.id.btn_duration:
                        openMenuItem(2);
                        break;
                    case R.id.btn_model:
                        openMenuItem(3);
                        break;
                }
            }
        };

        View mBtnStart = findView(R.id.btn_start);
        mBtnStart.setOnClickListener(onClickListener);

        mBtnLine = findView(R.id.btn_line);
        mBtnDuration = findView(R.id.btn_duration);
        mBtnModel = findView(R.id.btn_model);

        mBtnLine.setOnClickListener(onClickListener);
        mBtnDuration.setOnClickListener(onClickListener);
        mBtnModel.setOnClickListener(onClickListener);

        mRing1 = findView(R.id.ic_ani_1);
        mRing2 = findView(R.id.ic_ani_2);
        mStatus = findView(R.id.ic_status);
        mTvStatus = findView(R.id.tv_status);
        mTvDuration = findView(R.id.tv_duration);
        mTvDelay = findView(R.id.tv_delay);
        mTvBytes = findView(R.id.tv_bytes);
        mTvUp = findView(R.id.tv_up);

        TextView mTvName = findView(R.id.tv_appname);
        mTvName.setText(DeviceInfo.getAppName());

        mHandle = findView(R.id.ic_handle);
        // Adds a 60 dp wide image with wrapped height to the handle view.
        mHandle.addImageView(DensityUtils.getInstance().dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
        mHandle.setAdjustViewBounds(true);
        mHandle.setScaleType(ImageView.ScaleType.FIT_XY);


        // Starts with the idle label; showConnected replaces it and stopSpeed restores it.
        mTvStatus.setText(StringsRepository.getInstance().getStrings().getSpeed_sub());
        TextView mTvTime = findView(R.id.tv_time);
        mTvTime.setText(StringsRepository.getInstance().getStrings().getSpeed_time());
    }

    @Override
    public void onDestroy() {
        // stopSpeed cancels the timer, so ElapsedTask stops posting to the views of a destroyed
        // fragment.
        SpeedApplication.getInstance().removeObserver(this);
        stopSpeed();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the rings pause here. The timer keeps counting while the fragment is paused, so the
        // limit can still be reached and the page closed.
        pauseAnimator1();
        pauseAnimator2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rings come back only while a session is enabled, matching the state that showConnected
        // set.
        if (SpeedApplication.getInstance().isEnabled()) {
            startAnimator1();
            startAnimator2();
        }
    }

    /**
     * Values other than 1, 2 and 3 are ignored.
     */
    public final void openMenuItem(int i) {
        if (1 == i) {
            selectTabIndex(1);
        } else if (2 == i) {
            selectTabIndex(2);
        } else if (3 == i) {
            Intent intent = new Intent(getContext(), ModelActivity.class);
            startActivity(intent);
        }
    }

    public final void startSpeed() {

        // The start button toggles, so pressing it during an enabled session stops the session.
        if (SpeedApplication.getInstance().isEnabled()) {
            stopSpeed();
            return;
        }

        int duration = AppUtils.parseIntSafe(AppConfigManager.getInstance().getConfig().getVpn_duration());

        // The counter is compared with the configured limit in seconds. For example, with a limit
        // of 600 and second already at 600, the page closes instead of starting.
        if (second >= duration) {
            closeIfAttached();
            return;
        }

        String lineName = SpeedApplication.getInstance().getCurrentLineTitle();
        String lineDuration = SpeedApplication.getInstance().getDuration();

        // The line is checked before the duration, so only the first missing setting is flagged,
        // and the handle points at it.
        if (TextUtils.isEmpty(lineName)) {
            // Pads the button by 1 dp before swapping in the error background.
            int pad = DensityUtils.getInstance().dp2px(1);
            mBtnLine.setPadding(pad, pad, pad, pad);
            mBtnLine.setBackgroundResource(R.drawable.fg_item_error);
            mBtnLine.showError();
            // pos 0 places the handle from the button's current location, 20 dp below its top.
            positionHandle(findView(R.id.btn_line), 0);
            return;
        }

        if (TextUtils.isEmpty(lineDuration)) {
            int pad = DensityUtils.getInstance().dp2px(1);
            mBtnDuration.setPadding(pad, pad, pad, pad);
            mBtnDuration.setBackgroundResource(R.drawable.fg_item_error);
            mBtnDuration.showError();
            positionHandle(findView(R.id.btn_duration), 0);
            return;
        }

        // Both settings are present, so the handle returns to the ring and the session begins.
        positionHandle(findView(R.id.ic_ani_1), 1);
        showConnected();
    }

    /**
     * Defers placement until the next global layout of target, when its location and measured size
     * are valid. The listener removes itself on its first call, so it runs once per request. Both
     * branches set x to the location plus width minus 62 dp: a target at x 100 with width 300 at
     * density 3 (186 px) gives x 214. pos 1 uses the cached ring position and the same bottom
     * offset, while any other pos sits 20 dp below the target's top. Nothing happens while mHandle
     * is null.
     */
    public final void positionHandle(final View target, final int pos) {
        if (mHandle != null) {
            ViewTreeObserver vto = target.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] location = new int[2];
                    target.getLocationInWindow(location);
                    // Caches the ring location only once; later pos 1 calls ignore the fresh
                    // location.
                    if (1 == pos && mHandlePosition == null) {
                        mHandlePosition = new int[2];
                        mHandlePosition[0] = location[0];
                        mHandlePosition[1] = location[1];
                    }
                    if (1 == pos) {
                        int px = DensityUtils.getInstance().dp2px(62);
                        mHandle.setX(mHandlePosition[0] + (target.getMeasuredWidth() - px));
                        mHandle.setY(mHandlePosition[1] + (target.getMeasuredHeight() - px));
                    } else {
                        int px = DensityUtils.getInstance().dp2px(62);
                        mHandle.setX(location[0] + (target.getMeasuredWidth() - px));
                        mHandle.setY(location[1] + DensityUtils.getInstance().dp2px(20));
                    }
                    // Each placement also resets the handle to its static image.
                    mHandle.setImageResource(R.mipmap.ic_uhnco_handel_btyx_static);
                }
            });
        }
    }

    public final void showConnected() {
        // Enabled is set first, so onResume and the start button see a running session.
        SpeedApplication.getInstance().setEnabled(true);
        startAnimator1();
        startAnimator2();
        mTvStatus.setText(StringsRepository.getInstance().getStrings().getSpeed_speed());
        mStatus.setVisibility(View.VISIBLE);
        startTimer();
    }

    public final ObjectAnimator createAnimator1() {
        // Stored in mAnimator1 before it is returned, so the start, pause and reset methods act on
        // this instance.
        ObjectAnimator animation = ObjectAnimator.ofFloat(mRing1, View.ROTATION, 0f, 360.0f);
        // With mRotatePeriod 20, one full turn takes 20000 ms.
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.setDuration(mRotatePeriod * 1000);//ms
        animation.setInterpolator(new LinearInterpolator());
        mAnimator1 = animation;
        return animation;
    }

    public final ObjectAnimator createAnimator2() {
        // Runs from 360 to 0 while ring 1 runs from 0 to 360, so the two rings turn in opposite
        // directions with the same period.
        ObjectAnimator animation = ObjectAnimator.ofFloat(mRing2, View.ROTATION, 360.0f, 0);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.setDuration(mRotatePeriod * 1000);//ms
        animation.setInterpolator(new LinearInterpolator());
        mAnimator2 = animation;
        return animation;
    }

    /**
     * Resumes a paused animator, leaves a running one alone, restarts a finished one, or creates
     * one when none exists. Below KITKAT an existing animator is left untouched; on those versions
     * pauseAnimator1 nulls the field, so the create path runs instead.
     */
    public final synchronized void startAnimator1() {
        if (mAnimator1 != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (mAnimator1.isPaused()) {
                    mAnimator1.resume();
                } else {
                    if (mAnimator1.isRunning()) {
                        return;
                    }
                    mAnimator1.start();
                }
            }
        } else {
            ObjectAnimator created = createAnimator1();
            if (created != null) {
                created.start();
            }
        }
    }

    /**
     * Follows the same rules as startAnimator1, applied to ring 2.
     */
    public final synchronized void startAnimator2() {
        if (mAnimator2 != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (mAnimator2.isPaused()) {
                    mAnimator2.resume();
                } else {
                    if (mAnimator2.isRunning()) {
                        return;
                    }
                    mAnimator2.start();
                }
            }
        } else {
            ObjectAnimator created = createAnimator2();
            if (created != null) {
                created.start();
            }
        }
    }

    /**
     * On KITKAT and later the ring keeps its angle while paused. Earlier versions cannot pause, so
     * the animator is cancelled and dropped and the ring snaps back to 0 degrees.
     */
    public final synchronized void pauseAnimator1() {
        if (mAnimator1 == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAnimator1.pause();
        } else {
            mAnimator1.cancel();
            mAnimator1 = null;
            mRing1.clearAnimation();
            mRing1.setRotation(0);
        }
    }

    /**
     * Follows the same rules as pauseAnimator1, applied to ring 2.
     */
    public final synchronized void pauseAnimator2() {
        if (mAnimator2 == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAnimator2.pause();
        } else {
            mAnimator2.cancel();
            mAnimator2 = null;
            mRing2.clearAnimation();
            mRing2.setRotation(0);
        }
    }

    /**
     * The mTick guard stops repeated calls from stacking timers. Recording sessionStart lets
     * ElapsedTask find the second tick of this session, and delay 0 makes the first tick run at
     * once.
     */
    public final void startTimer() {
        if (mTick == null) {
            sessionStart = second;
            mTimer = new Timer();
            mTick = new ElapsedTask();
            mTimer.schedule(mTick, 0, 1000);
        }
    }

    /**
     * mStatus and mTvStatus are used without null checks, so this must run only after initViews,
     * including when called from onDestroy.
     */
    public final void stopSpeed() {
        SpeedApplication.getInstance().setEnabled(false);
        mStatus.setVisibility(View.INVISIBLE);
        mTvStatus.setText(StringsRepository.getInstance().getStrings().getSpeed_sub());
        resetTicker();
        resetAnimator1(true);
        resetAnimator2(true);
    }

    /**
     * Cancels and nulls the animator, so the next startAnimator1 builds a fresh one from angle 0.
     * Passing false would leave the ring at its current angle.
     */
    public final void resetAnimator1(boolean clearEffect) {
        if (mAnimator1 != null) {
            mAnimator1.cancel();
            mAnimator1 = null;
        }
        mRing1.clearAnimation();
        if (clearEffect) {
            mRing1.setRotation(0);
        }
    }

    public final void resetAnimator2(boolean clearEffect) {
        if (mAnimator2 != null) {
            mAnimator2.cancel();
            mAnimator2 = null;
        }
        mRing2.clearAnimation();
        if (clearEffect) {
            mRing2.setRotation(0);
        }
    }

    /**
     * Cancels both the task and the timer, then shows zeros in the subtitle colour. The counter
     * second is left as it is.
     */
    public final void resetTicker() {
        if (mTick != null) {
            mTick.cancel();
            mTick = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTvDuration != null) {
            mTvDuration.setText("00:00:00");
            mTvDuration.setTextColor(ContextCompat.getColor(getContext(), R.color.subtitle));
        }
    }

    /**
     * Skips closing when the fragment is detached or its activity is already finishing. Any
     * throwable from finishPage is printed rather than passed on, so startSpeed and the timer
     * callback carry on.
     */
    public final void closeIfAttached() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            finishPage();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof DataChangeNotifier) {
            if (arg != null) {
                if (arg instanceof String) {
                    String msg = (String) arg;
                    if ("speed_changed".equals(msg)) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshSettingsOnUi();
                                }
                            });
                        }
                    } else if ("deBlock".equals(msg)) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TextView mTvNickname = findView(R.id.tv_nickname);
                                    mTvNickname.setText(UserSession.getInstance().checkVip() ?
                                            StringsRepository.getInstance().getStrings().getSpeed_vip() : StringsRepository.getInstance().getStrings().getSpeed_user());

                                }
                            });
                        }
                    }
                } else if (arg instanceof LineInfo) {
                    final LineInfo lineInfo = (LineInfo) arg;
                    if (getActivity() != null) {
                        if (mTvDelay != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTvDelay.setText(lineInfo.getDelay());
                                    mTvBytes.setText("0%");
                                    mTvUp.setText(lineInfo.getUp());
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns early until initViews has assigned the buttons. The line button gets the formatted
     * title or a select hint, and the duration button gets the duration or a prompt. The model
     * button shows the global label for mode 0 and the smart label for any other value. Delay and
     * up are copied from the current line if there is one, and the handle is re-anchored on the
     * ring.
     */
    private void refreshSettingsOnUi() {
        if (mBtnLine == null) {
            return;
        }
        String lineName = SpeedApplication.getInstance().getCurrentLineTitle();
        String lineDuration = SpeedApplication.getInstance().getDuration();
        int mode = SpeedApplication.getInstance().getMode();
        if (TextUtils.isEmpty(lineName)) {
            mBtnLine.setHint(StringsRepository.getInstance().getStrings().getSpeed_select());
            mBtnLine.setSubTitle("选择");
        } else {
            mBtnLine.reset();
            mBtnLine.setSubTitle("切换");
            // The getSpeed_selected string is used as a format with the line name as its one
            // argument, and the result is parsed as HTML.
            mBtnLine.setTitle(AppUtils.fromHtml(String.format(StringsRepository.getInstance().getStrings().getSpeed_selected(), lineName)));
        }
        mBtnDuration.setHint(StringsRepository.getInstance().getStrings().getSpeed_duration());
        // Clears any error state from startSpeed only once a duration exists. Without one, the
        // error styling stays.
        if (!TextUtils.isEmpty(lineDuration)) {
            mBtnDuration.reset();
        }
        mBtnDuration.setSubTitle(TextUtils.isEmpty(lineDuration) ? "获取" : lineDuration);
        // The subtitle colour shows whether a duration is present, using one colour when it is
        // missing and another when it is set.
        mBtnDuration.setSubTitleColor(Color.parseColor(TextUtils.isEmpty(lineDuration) ? "#47FCAB" : "#FDC102"));
        mBtnModel.setTitle(mode == 0 ? StringsRepository.getInstance().getStrings().getSpeed_global() : StringsRepository.getInstance().getStrings().getSpeed_smart());
        LineSql model = SpeedApplication.getInstance().getCurrentLine();
        if (model != null) {
            mTvDelay.setText(model.getDelay());
            mTvUp.setText(model.getUp());
        }
        positionHandle(findView(R.id.ic_ani_1), 1);
    }

    /**
     * Runs on the Timer's background thread. Only the increment happens there; every view change
     * is posted to mTvDuration.
     */
    public class ElapsedTask extends TimerTask {
        public ElapsedTask() {}

        @Override
        public void run() {
            second++;
            try {
                if (mTvDuration != null) {
                    mTvDuration.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // formatDuration takes milliseconds, so second 65 is passed as
                                // 65000.
                                mTvDuration.setText(AppUtils.getInstance().formatDuration(second * 1000));
                                mTvDuration.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                // With sessionStart at 0, the immediate first tick makes second 1
                                // and the next makes it 2, so the label changes on the session's
                                // second tick.
                                if (second == sessionStart + 2) {
                                    mTvStatus.setText("停止");
                                }
                                if (second > 1 && mTvDelay != null) {
                                    mTvDelay.setText(String.format("%sms", AppUtils.randomInt(1, 60)));
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            } finally {
                                // The limit check sits in finally, so it runs even when a view
                                // update throws. With a limit of 600, the 600th tick stops the
                                // session and closes the page.
                                int duration = AppUtils.parseIntSafe(AppConfigManager.getInstance().getConfig().getVpn_duration());
                                if (second >= duration) {
                                    stopSpeed();
                                    closeIfAttached();
                                }
                            }
                        }
                    });
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
