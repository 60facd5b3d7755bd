/* Stand-in for Play Games: the games server is not rebuilt; its clients keep data per account. */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        // Keys the client on the account's email, where the real one talks to the games server.
        return new LeaderboardsClient(account.getEmail());
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
        return new SnapshotsClient(account.getEmail());
    }
}
