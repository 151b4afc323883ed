package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the Egret native engine's INativePlayer, which can't be had here: just the
 * callback type that native code registers for the game's messages.
 */
public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
