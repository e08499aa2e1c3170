/*
 * Stand-in for the AnyThink (TopOn) ad SDK type of the same name; not the real SDK.
 * The app only names it as a type (AdSourceLoader.getConfigs).
 */
package com.anythink.core.api;

/**
 * Per-network init settings; the stand-in has none.
 */
public interface ATInitConfig {
}
