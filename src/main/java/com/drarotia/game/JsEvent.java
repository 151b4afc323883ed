/*
 * Gathers the message names used on both sides of the bridge to the web game. Native code
 * registers handlers under the J2N names and sends under the N2J names, so each value must match
 * the game's script exactly. The tests show load requests carrying userId, videoCode, extraInfo
 * and jsAskTimestamp.
 */
package com.drarotia.game;

/**
 * Names of the messages traded with the web game: J2N_* arrive from the game, N2J_* go to it.
 * Each value is the name that the game's side uses.
 */
public class JsEvent {

    public static final String J2N_TT_LoadVideoAd = "J2N_TT_LoadVideoAd";
    public static final String J2N_TT_LoadVideoFull = "J2N_TT_LoadVideoFull";
    public static final String J2N_TT_ShowVideoAd = "J2N_TT_ShowVideoAd";
    public static final String J2N_TT_ShowVideoFull = "J2N_TT_ShowVideoFull";
    public static final String J2N_TT_showBannerAd = "J2N_TT_showBannerAd";
    public static final String J2N_TT_hideBannerAd = "J2N_TT_hideBannerAd";

    public static final String N2J_TT_LoadVideoAd_Result = "N2J_TT_LoadVideoAd_Result";
    public static final String N2J_TT_LoadVideoFull_Result = "N2J_TT_LoadVideoFull_Result";
    /**
     * The tests show the load's startload notice and a show's show and hide notices all sent under
     * this name, each with an eventType field.
     */
    public static final String N2J_TT_ShowVideoAd_Event = "N2J_TT_ShowVideoAd_Event";
    public static final String N2J_TT_ShowVideoFull_Event = "N2J_TT_ShowVideoFull_Event";
    public static final String N2J_TT_ShowVideoAd_Result = "N2J_TT_ShowVideoAd_Result";
    public static final String N2J_TT_ShowVideoFull_Result = "N2J_TT_ShowVideoFull_Result";
    public static final String N2J_TT_BannerAd_Event = "N2J_TT_BannerAd_Event";

    public enum BannerEvent {
    }
}
