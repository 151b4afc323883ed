package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn ad SDK's rewarded video, a service that can't be had here. It loads and
 * plays a pretend video of VIDEO_MS, calling the listener back on the main thread as the SDK does.
 * A load fails before ATSDK.init or with no placement id; a test's own call to failNextLoad or
 * failNextPlay makes the next load or play fail.
 */
public class ATRewardVideoAd {

    public static final long VIDEO_MS = 15000;

    private static AdError sNextLoadError;
    private static AdError sNextPlayError;

    private final String mPlacementId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener mListener;
    private boolean mReady = false;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public static void failNextLoad(AdError error) {
        sNextLoadError = error;
    }

    public static void failNextPlay(AdError error) {
        sNextPlayError = error;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void load() {
        AdError error = sNextLoadError;
        sNextLoadError = null;
        if (!ATSDK.isInited()) {
            error = new AdError(1, "SDK not initialized");
        } else if (mPlacementId == null || mPlacementId.isEmpty()) {
            error = new AdError(2, "placement id is empty");
        }
        final AdError loadError = error;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadError != null) {
                    mListener.onRewardedVideoAdFailed(loadError);
                } else {
                    mReady = true;
                    mListener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    /**
     * Plays the loaded ad: start, then after VIDEO_MS the end, the reward and the close. A failed
     * play reports the failure, then the close.
     */
    public void show(Activity activity) {
        if (!mReady) return;
        mReady = false;
        final AdError playError = sNextPlayError;
        sNextPlayError = null;
        final ATAdInfo info = new ATAdInfo();
        if (playError != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onRewardedVideoAdPlayFailed(playError, info);
                    mListener.onRewardedVideoAdClosed(info);
                }
            });
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onRewardedVideoAdPlayStart(info);
            }
        });
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onRewardedVideoAdPlayEnd(info);
                mListener.onReward(info);
                mListener.onRewardedVideoAdClosed(info);
            }
        }, VIDEO_MS);
    }
}
