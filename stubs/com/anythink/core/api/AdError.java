package com.anythink.core.api;

/**
 * Stand-in for the TopOn ad SDK's AdError: why a load or a play failed.
 */
public class AdError {

    private final int mCode;
    private final String mDesc;

    public AdError(int code, String desc) {
        mCode = code;
        mDesc = desc;
    }

    public int getCode() {
        return mCode;
    }

    public String getDesc() {
        return mDesc;
    }
}
