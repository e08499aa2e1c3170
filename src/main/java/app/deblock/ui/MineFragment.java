/*
 * Renders the user profile page: the avatar and nickname from the user session, three settings
 * rows, and a stream ad view. Each row answers a click with a fixed toast except the service row,
 * which plays a reward ad. The stream ad is bound and loaded once per created view and released
 * when the view is destroyed.
 */
package app.deblock.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ads.core.manager.RewardAdManager;
import app.ads.AdConfigManager;
import app.base.BaseFragment;
import app.reward.toast.DensityUtils;
import app.reward.toast.DeviceInfo;
import app.reward.toast.ImageLoader;
import app.reward.toast.RewardToastManager;
import app.user.UserSession;

import com.fracture.mercantile.odour.R;
import com.ks.advert.view.ExpressStreamView;
import com.taltevex.odour.user.bean.PostConfig;
import com.taltevex.odour.widget.ItemView;

public class MineFragment extends BaseFragment {

    /**
     * Null until initExpressAd finds R.id.express_view, and reset to null in onDestroyView.
     */
    public ExpressStreamView expressView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void bindUserInfo() {
        // Fills the header from the user session; the avatar is loaded as a circle.
        final ImageView imageView = findView(R.id.view_user_icon);
        final TextView tv_nickname = findView(R.id.view_tv_nickname);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar toasts the user id.
                RewardToastManager.getInstance().showAppToast(UserSession.getInstance().getUserId());
            }
        });
        tv_nickname.setText(UserSession.getInstance().getNickname());
        ImageLoader.getInstance().loadCircleDefault(imageView, UserSession.getInstance().getAvatar());
    }

    @Override
    public void initTabs() {
        // Sizes the status bar spacer to the real status bar height.
        findView(R.id.status_bar).getLayoutParams().height = DensityUtils.getInstance().getStatusBarHeight(getContext());
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these three ids have the listener, so other clicks never reach it.
                switch (v.getId()) {
                    case R.id.tab_version:
                        Toast.makeText(getContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.tab_cache:
                        Toast.makeText(getContext(), "已清除", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.tab_service:
                        // Plays a reward ad with no callback, so the result is not acted on here.
                        RewardAdManager.getInstance().showRewardAd(AdConfigManager.getInstance().getRewardCode(), false, null);
                        break;
                }
            }
        };
        ItemView itemView = findView(R.id.tab_version);
        // The version row displays the app's version name as its trailing text.
        itemView.setItemMoreTitle(DeviceInfo.getVersionName());
        itemView.setOnClickListener(clickListener);
        findView(R.id.tab_cache).setOnClickListener(clickListener);
        findView(R.id.tab_service).setOnClickListener(clickListener);


    }

    @Override
    public void initExpressAd() {
        super.initExpressAd();
        // Binds and loads the ad view at most once per view (onDestroyView unbinds it). A later
        // call finds expressView set and skips, and a layout without R.id.express_view skips
        // entirely.
        if (expressView == null && findView(R.id.express_view) != null) {
            expressView = findView(R.id.express_view);
            // With no stream config expressView is kept but nothing loads, and later calls skip
            // because the field is already set.
            PostConfig streamConfig = AdConfigManager.getInstance().getStreamConfig();
            if (streamConfig != null) {
                expressView.setAdType(streamConfig.getAd_type());
                expressView.setAdCode(streamConfig.getAd_code());
                expressView.setShowErrorInfo(false);
                expressView.loadAd();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The tab pager destroys this page's view once it is two tabs away; the view made on
        // return binds and loads its own ad view.
        expressView = null;
        // The field is cleared before the superclass teardown, so the next view's initExpressAd
        // finds it null and binds again.
        super.onDestroyView();
    }
}
