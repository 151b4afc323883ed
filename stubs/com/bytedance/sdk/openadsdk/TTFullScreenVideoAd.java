package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's TTFullScreenVideoAd, named only by ToponAdModule's uncalled code.
 */
public interface TTFullScreenVideoAd {

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
