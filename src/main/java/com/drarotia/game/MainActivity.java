/*
 * Creates the engine and has the ad module set itself up with this activity and register its
 * message handlers. Then it starts the game and shows the engine's view. The engine sits in a
 * static field, so the static helpers below work only after onCreate has run.
 */
package com.drarotia.game;

import android.app.Activity;
import android.os.Bundle;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * Hosts the Egret engine that runs the web game and joins it to the ad module.
 */
public class MainActivity extends Activity {

    static EgretNativeAndroid nativeAndroid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nativeAndroid = new EgretNativeAndroid(this);
        BbgApplication.adModule.initInMainActivity(this);
        // Handlers are registered before initialize, so they are in place before the game is
        // started.
        BbgApplication.adModule.regInterfaceAdMoudle(nativeAndroid);
        nativeAndroid.initialize(AppConfig.GAME_URL);
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    // Lets the web game call callback under msgName.
    public static void regJ2NMsg(String msgName, INativePlayer.INativeInterface callback) {
        nativeAndroid.setExternalInterface(msgName, callback);
    }

    // Sends msgData to the web game under msgName.
    public static void sendN2JMsg(String msgName, String msgData) {
        nativeAndroid.callExternalInterface(msgName, msgData);
    }
}
