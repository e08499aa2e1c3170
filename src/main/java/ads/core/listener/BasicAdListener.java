/*
 * Marker callback that adds nothing beyond the shared AdCallback events.
 */
package ads.core.listener;

public interface BasicAdListener extends AdCallback {
}
