/*
 * Drives cloud saves and loads through the game's static calls and reads the answers the native
 * side received from the "game" log, where the last entry is the latest answer. Most calls are
 * followed by Host.idle because the answers arrive through the main looper.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.util.Collections.frequency;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
    @Before
    public void freshPhone() {
        // The stub's signed-in account is static, so each test starts with nobody signed in.
        Host.signedOut();
    }

    @Test
    public void savedDataLoadsBackWithItsTimeAndASecondSaveReplacesIt() {
        Host.signedIn("saver@example.com");
        Host.launch();
        // Seconds since the epoch, the unit the load callback reports; taken before saving, so the
        // saved time can be at most one second past it.
        long before = System.currentTimeMillis() / 1000;
        AppActivity.staticCloudSave("stage=3;coins=120");
        Host.idle();
        // One call from the launch's sign-in, one from the save.
        assertEquals(2, frequency(Host.log("game"), "onConnectedPlayGame()"));

        AppActivity.staticLoadSaveGameData();
        Host.idle();
        String load = last(Host.log("game"));
        assertTrue(load, load.startsWith("callbackCloudLoad(0, ") && load.endsWith(", stage=3;coins=120)"));
        // The time is the second field: for callbackCloudLoad(0, 1234, stage=3;coins=120),
        // splitting on ", " gives 1234.
        String seconds = load.split(", ")[1];
        assertTrue(Long.parseLong(seconds) - before <= 1);
        AppActivity.staticLoadSaveTime();
        Host.idle();
        // The save-time call reports the same seconds as the load.
        assertEquals("callbackCloudSaveTime(0, " + seconds + ")", last(Host.log("game")));

        AppActivity.staticCloudSave("stage=4;coins=300");
        Host.idle();
        AppActivity.staticLoadSaveGameData();
        Host.idle();
        assertTrue(last(Host.log("game")).endsWith(", stage=4;coins=300)"));
    }

    @Test
    public void noSnapshotOrNoSignInGivesStatusOne() {
        Host.signedIn("newcomer@example.com");
        Host.launch();
        AppActivity.staticLoadSaveTime();
        Host.idle();
        // Signed in, but nothing has been saved yet: status 1 and time 0.
        assertEquals("callbackCloudSaveTime(1, 0)", last(Host.log("game")));

        AppActivity.staticSignOut();
        Host.idle();
        AppActivity.staticLoadSaveTime();
        // There is no Host.idle after this call, yet the second status-1 answer is already logged,
        // so the signed-out answer comes at once.
        assertEquals(2, frequency(Host.log("game"), "callbackCloudSaveTime(1, 0)"));
    }

    @Test
    public void aSaveWhileSignedOutIsDroppedAndTheNextSaveStillLands() {
        Host.signedIn("returner@example.com");
        AppActivity activity = Host.launch().get();
        AppActivity.staticSignOut();
        Host.idle();
        // Signed out, so this save is dropped; the final load proves it by giving the later data.
        AppActivity.staticCloudSave("stage=1;coins=10");
        Host.idle();

        AppActivity.openRanking();
        // The sign-in screen's result carries the account and signs the player back in through the
        // stub.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, Host.account("returner@example.com"));
        Host.idle();
        AppActivity.staticCloudSave("stage=2;coins=20");
        Host.idle();
        AppActivity.staticLoadSaveGameData();
        Host.idle();
        assertTrue(last(Host.log("game")).endsWith(", stage=2;coins=20)"));
    }

    @Test
    public void coordinatorWaitsForTheOpenSnapshotToClose() {
        AppActivity activity = Host.launch().get();
        SnapshotsClient client = Games.getSnapshotsClient(activity,
                GoogleSignIn.getSignedInAccountFromIntent(Host.account("keeper@example.com")).getResult());
        SnapshotCoordinator coordinator = SnapshotCoordinator.getInstance();
        // Nothing is open yet, so the wait is already complete.
        assertTrue(coordinator.waitForClosed("save_data").isComplete());

        Snapshot snapshot = coordinator.open(client, "save_data", true).getResult().getData();
        Task<Result> closed = coordinator.waitForClosed("save_data");
        Host.idle();
        // Running the looper alone does not close the name.
        assertFalse(closed.isComplete());
        coordinator.discardAndClose(client, snapshot);
        Host.idle();
        // The discard's complete listener runs on the looper and completes the waiting task.
        assertTrue(closed.isSuccessful());
    }

    private static String last(List<String> messages) {
        // Throws when the log is empty.
        return messages.get(messages.size() - 1);
    }
}
