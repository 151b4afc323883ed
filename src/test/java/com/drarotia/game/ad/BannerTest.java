/*
 * Drives the application's ad module directly, rather than through game messages, to check banner
 * windows. bannerWindows reads the views that Robolectric's window-manager shadow holds for the
 * activity and keeps only BannerViews. banner builds a BannerView whose hide callback counts into
 * mHides.
 */
package com.drarotia.game.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.drarotia.game.BbgApplication;
import com.drarotia.game.GameSide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private final GameSide game = new GameSide();
    private int mHides = 0;

    @After
    public void tearDown() {
        game.close();
    }

    private List<View> bannerWindows() {
        ShadowWindowManagerImpl wm = Shadow.extract(game.activity.getWindowManager());
        List<View> banners = new ArrayList<View>();
        for (View view : wm.getViews()) {
            if (view instanceof BannerView) banners.add(view);
        }
        return banners;
    }

    private BannerView banner(int width, int height) {
        return new BannerView(game.activity, width, height, new BannerView.BannerViewEvent() {
            @Override
            public void onHide() {
                mHides++;
            }
        });
    }

    @Test
    public void bannerIsShownReplacedAndHidden() {
        AdModule ads = BbgApplication.adModule;
        // Hiding when no banner is shown must not fail or add a window.
        ads.hideBannerView();
        assertTrue(bannerWindows().isEmpty());

        ads.showBannerView(banner(300, 50), 300);
        BannerView second = banner(320, 60);
        // Showing a second banner replaces the first: afterwards only the second banner's window
        // remains.
        ads.showBannerView(second, 320);

        assertEquals(1, bannerWindows().size());
        assertSame(second, bannerWindows().get(0));
        // The window takes the 320 by 60 size the second banner was built with.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) second.getLayoutParams();
        assertEquals(320, params.width);
        assertEquals(60, params.height);
        // The flag is tested through a mask, so other flags may be set too.
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Replacing a banner does not count as a hide: the first banner's onHide is not called.
        assertEquals(0, mHides);

        ads.hideBannerView();
        // A second hide does nothing more, so mHides stays at 1.
        ads.hideBannerView();
        assertTrue(bannerWindows().isEmpty());
        assertEquals(1, mHides);
    }
}
