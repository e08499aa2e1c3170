/*
 * Renderer contract: createView builds a view, then bindView fills it from the ad material, a
 * width in dp and the prepare info.
 */
package ads.core.listener;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;

public interface NativeAdRenderer<V extends View> {
    V createView(Context context);
    void bindView(V view, ATNativeMaterial material, float widthDp, ATNativePrepareInfo prepareInfo);
}
