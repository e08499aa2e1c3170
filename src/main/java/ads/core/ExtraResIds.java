/*
 * Exposes the native ad theme style resource as a constant.
 */
package ads.core;

public final class ExtraResIds {
    public static final int themeId = R.style.NativeAdTheme;
}
