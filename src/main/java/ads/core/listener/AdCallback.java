/*
 * Base callback for ad load, show, error and close events.
 */
package ads.core.listener;

public interface AdCallback {
    void onLoaded();
    void onShown();
    void onError(int code, String msg, String adId);
    void onClose();
}
