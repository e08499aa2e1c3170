/*
 * Stand-in for the AnyThink (TopOn) ad SDK type of the same name; not the real SDK.
 * The app only names it as a type (ads.core.listener); the stand-in serves no native ads.
 */
package com.anythink.nativead.api;

public class ATNativeMaterial {
}
