/*
 * Stand-in for the AnyThink (TopOn) ad SDK class of the same name; not the real SDK.
 */
package com.anythink.core.api;

/**
 * A load failure: a code (a string, as in the SDK) and a description.
 */
public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
