// Stand-in for the Play Games leaderboards service: submitted scores are kept in memory and the
// leaderboard screen is an Intent that names the board.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class Games {
	public static final Leaderboards Leaderboards = new Leaderboards();

	public static class Leaderboards {
		public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
		public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

		private final List<String> submitted = new ArrayList<String>();

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			checkSignedIn(client);
			return new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkSignedIn(client);
			submitted.add(leaderboardId + "=" + score);
		}

		/** The submissions so far, each as "leaderboardId=score", oldest first. */
		public List<String> getSubmittedScores() {
			return submitted;
		}

		private static void checkSignedIn(GoogleApiClient client) {
			if (client == null || !client.isConnected()) throw new IllegalStateException("not signed in");
		}
	}
}
