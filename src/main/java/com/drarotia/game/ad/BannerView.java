/*
 * Holds one banner ad: it inflates bbg_view_banner into itself and sizes the inner bannerFrame to
 * the requested width and height, which AdModule.showBannerView then reads as the window size. Ad
 * content goes into mBannerContainer. An optional hide callback fires at most once, when onHide is
 * called.
 */
package com.drarotia.game.ad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drarotia.game.R;

public class BannerView extends FrameLayout {

    static String TAG = "BannerView";

    FrameLayout mBannerFrame;
    public RelativeLayout mBannerContainer;
    BannerViewEvent mCallback = null;

    BannerView(Context context, int initWidth, int initHeight, BannerViewEvent callback) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bbg_view_banner, this);

        mBannerFrame = findViewById(R.id.bannerFrame);
        mBannerContainer = findViewById(R.id.bannerContainer);
        // The cast assumes bannerFrame sits directly inside a FrameLayout in the inflated layout;
        // any other parent would make it throw ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBannerFrame.getLayoutParams();
        lp.width = initWidth;
        lp.height = initHeight;
        mBannerFrame.setLayoutParams(lp);
        mCallback = callback;
    }

    /**
     * The callback is cleared even if it throws, so a second onHide call does nothing; exceptions
     * from the callback are logged, not rethrown.
     */
    void onHide() {
        if (mCallback != null) {
            try {
                mCallback.onHide();
            } catch (Exception e) {
                Log.i(TAG, "onHide: " + e.getMessage());
            }
        }
        mCallback = null;
    }

    public interface BannerViewEvent {
        void onHide();
    }
}
