package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Egret native engine, which can't be had here. It runs no game: it keeps the
 * interfaces that native code registers by name, lets the game's side call one by name
 * (callFromGame), and prints each call to the game as one line on standard output:
 * "N2J name message".
 */
public class EgretNativeAndroid {

    private final Context mContext;
    private final Map<String, INativePlayer.INativeInterface> mInterfaces =
            new HashMap<String, INativePlayer.INativeInterface>();
    private FrameLayout mRootLayout;

    public EgretNativeAndroid(Context context) {
        mContext = context;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        mInterfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        System.out.println("N2J " + name + " " + message);
    }

    /**
     * Starts the game at gameUrl; here it only makes the view the game would draw in.
     */
    public boolean initialize(String gameUrl) {
        mRootLayout = new FrameLayout(mContext);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return mRootLayout;
    }

    /**
     * The game's side: calls the interface registered under name, as the game's script does.
     * Returns false when none is registered.
     */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = mInterfaces.get(name);
        if (callback == null) return false;
        callback.callback(message);
        return true;
    }
}
