/*
 * Video ad listener with load, error, show, progress position and duration, close and success
 * events.
 */
package ads.core.listener;

public interface VideoAdListener {
    void onLoaded();
    void onError(int code, String msg, String adId);
    void onShown();
    void onProgress(int pos, int duration);
    void onClose();
    void onSuccess();
}
