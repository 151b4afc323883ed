package com.anythink.core.api;

import android.content.Context;

/**
 * Stand-in for the TopOn ad SDK's entry point, a service that can't be had here. init records the
 * app id and key; ads load only after it.
 */
public class ATSDK {

    private static String sAppId;
    private static String sAppKey;

    /**
     * Only stores both values, unlike the real SDK's setup.
     */
    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
    }

    public static boolean isInited() {
        return sAppId != null && sAppKey != null;
    }
}
