/*
 * Checks Play Games sign-in as the game sees it. It covers the stored logout flag that stops
 * automatic sign-in, the sign-in screen openRanking starts, and the leaderboard screen that
 * follows. The tests answer the screens by hand with receiveResult, and Host.account supplies the
 * chosen account.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * The request codes the activity uses for the sign-in screen and for the leaderboard.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_UNUSED = 5001;

    @Before
    public void freshPhone() {
        // The stub keeps the signed-in account and the game keeps a static leaderboard flag, so
        // both are cleared before each test.
        Host.signedOut();
    }

    @Test
    public void failedFirstSignInStopsLaterLaunchesFromSigningIn() {
        Host.launch();
        // With nobody signed in, the automatic sign-in fails and stores logout 1.
        assertEquals(1, Host.playGameLogout());
        assertFalse(AppActivity.isPlayGameLoggedIn());

        Host.signedIn("player@example.com");
        Host.launch();
        // An account exists now, yet the stored logout keeps this launch from signing in.
        assertFalse(AppActivity.isPlayGameLoggedIn());
        assertFalse(Host.log("game").contains("onConnectedPlayGame()"));
    }

    @Test
    public void openRankingSignsInThenOpensTheLeaderboardOnce() {
        AppActivity activity = Host.launch().get();
        AppActivity.openRanking();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RC_SIGN_IN, signIn.requestCode);
        // Asking for the leaderboard clears the stored logout before the sign-in screen has
        // answered.
        assertEquals(0, Host.playGameLogout());

        // An OK result carrying the account signs the player in through the stub.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Host.account("player@example.com"));
        Host.idle();
        assertTrue(Host.log("game").contains("onConnectedPlayGame()"));
        assertTrue(AppActivity.isPlayGameLoggedIn());
        ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RC_UNUSED, leaderboard.requestCode);
        assertEquals("YOUR_LEADERBOARD_ID", leaderboard.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        // A null second start proves the leaderboard opened only once.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cancelledSignInDisconnects() {
        AppActivity activity = Host.launch().get();
        AppActivity.openRanking();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result carries no data, which the stub turns into a cancelled sign-in.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertEquals(1, Host.playGameLogout());
        assertFalse(AppActivity.isPlayGameLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void signedInLaunchConnectsPostsScoresAndOpensTheLeaderboardAtOnce() {
        Host.signedIn("scorer@example.com");
        AppActivity activity = Host.launch().get();
        // An account from an earlier run signs in during the launch itself, with no screen shown.
        assertTrue(AppActivity.isPlayGameLoggedIn());
        assertTrue(Host.log("game").contains("onConnectedPlayGame()"));

        AppActivity.postHighScore(1200);
        AppActivity.openRanking();
        Host.idle();
        ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RC_UNUSED, leaderboard.requestCode);
        // The leaderboard intent carries the posted 1200 as the best score.
        assertEquals(1200, leaderboard.intent.getLongExtra(LeaderboardsClient.EXTRA_BEST_SCORE, 0));
    }

    @Test
    public void signOutAndLogoutFromTheLeaderboardStoreTheLogout() {
        Host.signedIn("player@example.com");
        AppActivity activity = Host.launch().get();
        AppActivity.staticSignOut();
        Host.idle();
        assertEquals(1, Host.playGameLogout());
        assertFalse(AppActivity.isPlayGameLoggedIn());

        AppActivity.openRanking();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Host.account("player@example.com"));
        Host.idle();
        ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
        // The leaderboard screen returning result code 10001 counts as a logout: the flag is
        // stored again and the player is signed out.
        shadowOf(activity).receiveResult(leaderboard.intent, 10001, null);
        assertEquals(1, Host.playGameLogout());
        assertFalse(AppActivity.isPlayGameLoggedIn());
    }
}
