/*
 * Callback base for ad source readiness or failure; getConfigs supplies init configs and returns
 * null unless overridden.
 */
package ads.core.listener;

import com.anythink.core.api.ATInitConfig;

import java.util.List;

public abstract class AdSourceLoader {
    public abstract void onSourceReady(String source);
    public abstract void onFailed(int code, String err);
    public List<ATInitConfig> getConfigs() { return null; }
}
