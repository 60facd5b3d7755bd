/*
 * Checks how the game's rewarded video and interstitial calls drive the AdMob stubs, whose loads
 * finish only when the main looper runs.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.util.Collections.frequency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String REWARDED_LOAD = "rewarded video loadAd YOUR_ADMOB_REWARDED_UNIT_ID";
    private static final String INTERSTITIAL_LOAD = "interstitial loadAd YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    @Test
    public void rewardedVideoIsPreparedOncePlayedRewardsTheGameAndLoadsTheNext() {
        // Launched without Host.launch, so the looper has not run yet and the stub's first load is
        // still pending.
        Robolectric.buildActivity(AppActivity.class).create().start().resume();
        assertFalse(AppActivity.isPreparedMovie());
        Host.idle();
        assertTrue(AppActivity.isPreparedMovie());

        // The stub opens, rewards and closes in one call, so the game is told once and a second
        // load starts for the next video.
        AppActivity.playMovie();
        assertEquals(1, frequency(Host.log("game"), "didCompleteShowMovie()"));
        assertEquals(2, frequency(Host.log("AdMob"), REWARDED_LOAD));
        assertFalse(AppActivity.isPreparedMovie());
        Host.idle();
        assertTrue(AppActivity.isPreparedMovie());
    }

    @Test
    public void interstitialShowsWhenLoadedAndOtherwiseRequestsOne() {
        Host.launch();
        AppActivity.initAdmobInterstitial();
        // No looper turn has made the ad ready, so this show displays nothing and instead requests
        // a load, the second after initAdmobInterstitial's.
        AppActivity.showAdmobInterstitial();
        assertEquals(2, frequency(Host.log("AdMob"), INTERSTITIAL_LOAD));
        assertFalse(Host.log("AdMob").contains("interstitial shown YOUR_ADMOB_INTERSTITIAL_UNIT_ID"));

        Host.idle();
        AppActivity.showAdmobInterstitial();
        assertTrue(Host.log("AdMob").contains("interstitial shown YOUR_ADMOB_INTERSTITIAL_UNIT_ID"));
        // Once the ad is shown, a third load is requested for the next one.
        assertEquals(3, frequency(Host.log("AdMob"), INTERSTITIAL_LOAD));
    }
}
