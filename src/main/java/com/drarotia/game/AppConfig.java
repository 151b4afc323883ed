/*
 * Holds build-wide constants, read statically: a switch and ids for the TopOn ad SDK, and the
 * address the Egret engine opens the game from.
 */
package com.drarotia.game;

/**
 * Build settings. The TopOn ids are placeholders, not real keys.
 */
public class AppConfig {

    public static final boolean FLAG_TOPON_SDK = true;
    public static final String TOPON_SDK_APPID = "topon-app-id";
    public static final String TOPON_SDK_APPKEY = "topon-app-key";
    public static final String TOPON_SDK_REWARD_CODE = "topon-reward-code";

    // Address the Egret engine loads the web game from.
    public static final String GAME_URL = "http://localhost/game/index.html";
}
