/*
 * Starts the real launcher activity under Robolectric and checks its ads. The game fragment's main
 * listener gets the launcher itself as its ad service, and banner, rewarded and interstitial ads
 * all load. A rewarded ad reports its reward, then its closing, and is loaded again; showing or
 * hiding the banner switches its view between VISIBLE and GONE. Work the launcher posts to the
 * main looper runs only when the test idles it.
 */
package com.syretor.sector14;

import android.os.Looper;

import com.syretor.sector14.data.AdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startHostsTheGameAndLoadsTheThreeAds() {
        // setup() runs create, start and resume; the idle that follows runs what the launcher
        // posted to the main looper, including the ad loads.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        GameFragment fragment = (GameFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.gameView);
        Sector14Main main = (Sector14Main) fragment.getApplicationListener();
        assertSame(launcher, main.getAdService());
        assertTrue(launcher.isBannerLoaded());
        assertTrue(launcher.isRewardedLoaded());
        // The first call queues the UI-thread check, the second reads its answer.
        launcher.isInterstitialLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isInterstitialLoaded());
    }

    @Test
    public void aRewardedAdRewardsAndIsLoadedAgainAfterItCloses() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = new ArrayList<>();
        launcher.setAdRewardedListener(new AdService.AdRewardedListener() {
            @Override
            public void onReward(int amount, String type) {
                events.add(type + " " + amount);
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }
        });

        // The second show succeeds only if a rewarded ad was loaded again after the first one
        // closed; each idle runs that show's reward and close callbacks.
        for (int i = 0; i < 2; i++) {
            launcher.showRewarded();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The launcher reports each reward as type life with amount 6.
        assertEquals(List.of("life 6", "closed", "life 6", "closed"), events);
        assertTrue(launcher.isRewardedLoaded());
    }

    @Test
    public void theBannerShowsAndHides() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        launcher.showBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isBannerVisible());
        assertEquals(android.view.View.VISIBLE, launcher.findViewById(R.id.adView).getVisibility());
        launcher.hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.isBannerVisible());
        assertEquals(android.view.View.GONE, launcher.findViewById(R.id.adView).getVisibility());
    }
}
