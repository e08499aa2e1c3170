/*
 * Stand-in for the AnyThink (TopOn) ad SDK type of the same name; not the real SDK.
 * The app only names it as a type (SplashAdListener); the stand-in serves no splash ads.
 */
package com.anythink.splashad.api;

public class ATSplashAd {
}
