/*
 * Collects the view ids that native ad layouts use for the root, title, description and icon.
 */
package ads.core;

public final class ResIds {
   public static final int nativeAdViewId = R.id.ks_native_root;
    public static final int nativeAdTitleId = R.id.ks_native_title;
    public static final int nativeAdBodyId = R.id.ks_native_desc;
    public static final int nativeAdIconId = R.id.ks_native_icon;
}
