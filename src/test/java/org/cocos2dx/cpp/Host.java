/*
 * Gives tests one-call versions of the phone's actions: setting who is signed in, launching
 * AppActivity and draining its looper, and reading back logs and the stored logout flag.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the tests do as the phone: launch the game, run its main looper and read its logs. */
final class Host {
    static ActivityController<AppActivity> launch() {
        // setup takes the activity through create, start, resume and becoming visible; the idle
        // then runs what it posted, such as sign-in answers and ad loads.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, including those the stubs post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under a tag; "game" is what reached the game's native side. */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static int playGameLogout() {
        // The stored logout flag, which is 0 when the game has never written it; tests read 1 as a
        // stored logout.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE)
                .getInt("playgamelogout", 0);
    }

    /** The sign-in screen's result for an account; handing it to GoogleSignIn signs that account in. */
    static Intent account(String name) {
        return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name);
    }

    /** A player who signed in on an earlier run. */
    static void signedIn(String name) {
        // Only the stub's side effect of remembering the account is wanted, so the returned task
        // is dropped.
        GoogleSignIn.getSignedInAccountFromIntent(account(name));
    }

    /** A fresh phone: nobody signed in, and no leaderboard waiting for a sign-in. */
    static void signedOut() {
        GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        // This flag is static, so without the reset a leaderboard left waiting by an earlier test
        // could open after a later sign-in.
        AppActivity.isSignInShowLeaderBoard = false;
    }
}
