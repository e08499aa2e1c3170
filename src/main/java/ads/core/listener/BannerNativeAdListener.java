package ads.core.listener;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.NativeAd;

/**
 * 广告回调接口
 */
public interface BannerNativeAdListener extends AdCallback {
    /**
     * 信息流原生广告加载完成回调
     * @param nativeAd 原生广告对象
     */
    void onNativeLoaded(NativeAd nativeAd);
    
    /**
     * Banner广告加载完成回调
     * @param bannerView Banner广告视图
     */
    void onBannerLoaded(ATBannerView bannerView);
}
