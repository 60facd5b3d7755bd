/*
 * Stand-in for Play Games leaderboards: the games server is not rebuilt. It keeps each account's
 * best score per leaderboard id; the leaderboard screen's intent names the id and carries that
 * best score under EXTRA_BEST_SCORE when there is one.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final String EXTRA_BEST_SCORE = "best_score";

    private static final Map<String, Long> bestScores = new HashMap<>();
    private final String account;

    LeaderboardsClient(String account) {
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        Long best = bestScores.get(account + "/" + leaderboardId);
        // Only a higher score replaces the best, unlike Play Games, whose leaderboards can rank
        // lower scores as better.
        if (best == null || score > best) {
            bestScores.put(account + "/" + leaderboardId, score);
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        Long best = bestScores.get(account + "/" + leaderboardId);
        if (best != null) {
            intent.putExtra(EXTRA_BEST_SCORE, (long) best);
        }
        return Tasks.forResult(intent);
    }
}
