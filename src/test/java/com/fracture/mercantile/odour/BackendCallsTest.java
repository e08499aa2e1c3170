/*
 * Tests AppConfigManager requests and the lines tab against the in-process BackendServer that
 * TestSpeedApplication provides. call wraps a request with a Reply and idles the app until one
 * callback fires, so each request reads as synchronous. The server's failing and no-data switches
 * and NetConfig.commonParams outlive a test, so restore resets them. The checks cover guest
 * identity per device, settlement counting, ad reports, reward tasks, error display in LoadingView
 * and tap-to-reload.
 */
package com.fracture.mercantile.odour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.ads.AdConfigManager;
import app.ads.RewardDownloadManager;
import app.callback.Callback;
import app.config.AppConfigManager;
import app.line.ui.LineListFragment;
import app.reward.toast.AppConfigStore;
import app.user.UserSession;
import backend.BackendServer;

import com.taltevex.odour.activity.MainActivity;
import com.taltevex.odour.user.bean.RewardConfig;
import com.taltevex.odour.user.bean.Settlement;
import com.taltevex.odour.user.bean.UserInfo;
import com.taltevex.odour.widget.LoadingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import sdk.net.core.util.NetConfig;

/** Issue 3: the app's own calls (AppConfigManager, TabListPresenter on the lines tab) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

    /** What one Callback got. */
    static class Reply implements Callback {
        /**
         * done is set by either callback; code stays null after a success, which is what the
         * null-code checks rely on.
         */
        Object data;
        Integer code;
        String message;
        boolean done;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            this.message = message;
            done = true;
        }
    }

    static Reply call(Consumer<Callback> request) {
        Reply reply = new Reply();
        request.accept(reply);
        // idleUntil waits on the done flag; a false result fails the test.
        assertTrue(TestSpeedApplication.idleUntil(() -> reply.done));
        return reply;
    }

    static AppConfigManager app() {
        return AppConfigManager.getInstance();
    }

    @Before
    public void started() {
        assertTrue(TestSpeedApplication.startedUp());
    }

    /** The server and the network settings outlive the test's app: later tests get them as they were. */
    @After
    public void restore() {
        TestSpeedApplication.backend().setFailing(false);
        TestSpeedApplication.backend().setNoData(false);
        // Cleared so the next request does not reuse common parameters built for an earlier device
        // id.
        NetConfig.commonParams = null;
    }

    static LineListFragment linesTab(MainActivity activity) {
        // Searches the attached fragments; an AssertionError means the lines tab was never added.
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LineListFragment) {
                return (LineListFragment) f;
            }
        }
        throw new AssertionError("no lines tab");
    }

    @Test
    public void appCallsGetAnswersFromTheRequestAndStoredState() {
        // The start logged in by device and loaded the config with its ad codes.
        String firstUser = UserSession.getInstance().getUserId();
        assertEquals("Guest " + firstUser, UserSession.getInstance().getNickname());
        assertEquals("test_stream_a", AdConfigManager.getInstance().getStreamConfig().getAd_code());
        List<?> logins = TestSpeedApplication.backend().reports("guest_login");
        assertTrue(logins.toString().contains("device_id=robolectric-device"));

        // Another device is another guest, with its own progress from here on.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "calls-" + System.nanoTime());
        // Clearing the common parameters after the ANDROID_ID change makes the next login carry
        // the new device id, so a different guest comes back.
        NetConfig.commonParams = null;
        UserInfo user = (UserInfo) call(cb -> app().refreshUserInfo(cb)).data;
        assertNotEquals(firstUser, user.getUserid());
        assertEquals(user.getUserid(), UserSession.getInstance().getUserId());
        // A fresh guest starts with look_num "0".
        assertEquals("0", ((UserInfo) call(cb -> app().reloadUserInfo(cb)).data).getLook_num());

        // Line settlement: type "0" reads, type "1" counts one more (line 102 needs 2).
        Settlement line = (Settlement) call(cb -> app().fetchSettlementById("102", "1", cb)).data;
        assertEquals("1/2", line.getNum() + "/" + line.getNeed_num());
        line = (Settlement) call(cb -> app().fetchSettlementById("102", "0", cb)).data;
        assertEquals("1/2", line.getNum() + "/" + line.getNeed_num());
        assertFalse(line.isFinish());
        // The first type "1" call counts; the second one, read here, reports the time settlement
        // finished.
        call(cb -> app().fetchSettlementByType("1", cb));
        Settlement time = (Settlement) call(cb -> app().fetchSettlementByType("1", cb)).data;
        assertTrue(time.isFinish());

        // One reported ad (type "8", code "15") raises look_num from 0 to 1 without making the
        // user VIP.
        UserInfo afterAd = (UserInfo) call(cb -> app().reportAd("8", "15", "test_reward_a", cb)).data;
        assertEquals("1", afterAd.getLook_num());
        assertEquals("0", afterAd.getIs_vip());

        RewardConfig tasks = (RewardConfig) call(cb -> app().fetchReward("0", "1", cb)).data;
        assertEquals(1, tasks.getList().size());
        // A task list with one entry leaves RewardDownloadManager holding a reward type.
        assertTrue(RewardDownloadManager.getInstance().hasRewardType());
        // A success with no data is no task
        TestSpeedApplication.backend().setNoData(true);
        // A null code means onSuccess ran; the empty reply also clears the reward type.
        assertNull(call(cb -> app().fetchReward("0", "1", cb)).code);
        assertFalse(RewardDownloadManager.getInstance().hasRewardType());
        TestSpeedApplication.backend().setNoData(false);

        // The lines tab (TabListPresenter) shows this user's progress.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LineListFragment lines = linesTab(activity);
        // Waits until both tabs of this user's list have loaded.
        assertTrue(TestSpeedApplication.idleUntil(() -> lines.tabAdapter.getData().size() == 2));
        assertEquals("Tab B", lines.tabAdapter.getData().get(1).getTitle());
        // The second line row shows the count "1" from this user's earlier reports.
        assertEquals("1", lines.gameAdapter.getData().get(1).getNum());
    }

    @Test
    public void unknownOrMissingUserGetsAnErrorTheAppShows() {
        // An unknown token makes the server answer ERROR with "unknown user".
        UserSession.getInstance().setToken("not-a-token");
        Reply reload = call(cb -> app().reloadUserInfo(cb));
        assertEquals(Integer.valueOf(BackendServer.ERROR), reload.code);
        assertEquals("unknown user", reload.message);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LineListFragment lines = linesTab(activity);
        TextView text = lines.loadingView.findViewById(R.id.tv_content);
        // The lines tab shows the server's message in its LoadingView.
        assertTrue(TestSpeedApplication.idleUntil(() -> "unknown user".contentEquals(text.getText())));
        assertErrorState(lines.loadingView);

        // With no user id, the settlement request also comes back as ERROR.
        UserSession.getInstance().setUserId(null);
        Reply settle = call(cb -> app().fetchSettlementByType("0", cb));
        assertEquals(Integer.valueOf(BackendServer.ERROR), settle.code);
    }

    @Test
    public void serverFailureShowsItsCodeAndATapReloads() {
        TestSpeedApplication.backend().setFailing(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LineListFragment lines = linesTab(activity);
        TextView text = lines.loadingView.findViewById(R.id.tv_content);
        // With the server failing, the error text includes the code 500.
        assertTrue(TestSpeedApplication.idleUntil(() -> text.getText().toString().contains("500")));
        assertErrorState(lines.loadingView);

        TestSpeedApplication.backend().setFailing(false);
        // Tapping the loading view root reloads; with the server back, both rows arrive.
        lines.loadingView.findViewById(R.id.lv_root).performClick();
        assertTrue(TestSpeedApplication.idleUntil(() -> lines.gameAdapter.getData().size() == 2));
    }

    @Test
    public void configStoreWithoutExternalStorageKeepsTheDefault() {
        // Only getExternalCacheDir is overridden, returning null, so the store sees no external
        // storage.
        Context noStorage = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        AppConfigStore.getInstance().saveConfig(noStorage, app().getConfig());
        // The saved config is not read back: loading gives a default whose deblocking is null.
        assertNull(AppConfigStore.getInstance().loadConfig(noStorage).getDeblocking());
    }

    static void assertErrorState(LoadingView view) {
        View image = view.findViewById(R.id.iv_loading);
        assertEquals(View.VISIBLE, image.getVisibility());
        // Checks the drawable came from the error mipmap, not just that the image is visible.
        assertEquals(R.mipmap.ic_jtrgwm_list_myn_error,
                shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId());
    }
}
