/*
 * Adds Google Play Games leaderboards to the game activity. Scores are kept locally under keys
 * built from leaderboard IDs, each with a flag saying whether it was sent to the service. Static
 * methods post messages to a shared Handler, which opens a leaderboard or submits a score only
 * while signed in. After sign-in succeeds, every unsent local highscore above zero is queued for
 * submission. A stage number is an index into getLeaderboardIds throughout, so it must be in
 * range, and the static methods need onCreate to have set gameActivity first.
 */
package com.google.gameutils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.games.Games;

abstract class TelviToBaseActivity extends BaseGameActivity {
	/**
	 * Indexed by stage number; each ID names a leaderboard and also forms part of the local
	 * preference keys.
	 */
	protected abstract String[] getLeaderboardIds();

	protected abstract int getDisplayOrientation ();
	
	protected abstract float getDisplayWidth ();
	
	protected abstract float getDisplayHeight ();
	
	protected abstract float getAnimationInterval ();
	
	protected abstract boolean getDisplayFPS ();

	protected abstract boolean getGPSLoginAllow ();
	
	public enum GameMessageType {
		OPEN_LEADERBOARD, SUBMIT_HIGHSCORE_TO_GPS
	}
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		// Set after super.onCreate, so static methods called during base initialisation see the
		// previous value or null.
		gameActivity = this;
	}
	
	public static TelviToBaseActivity getGameActivity () {
		return gameActivity;
	}
	

	@Override
	public void onSignInFailed() {
		// Only records the state; unsent scores keep their flag for the next successful sign-in.
		putPref("GPSSignedIn", false);
	}

	@Override
	public void onSignInSucceeded() {
		{
			// flush highscores
			for(int i = 0; i < getLeaderboardIds().length; i++) {
				// Submission goes through the handler, so the sent flag is set before the message
				// is actually handled.
				boolean submitted = getHighscoreSubmittedGPS(i);
				if (submitted == false && getHighscore(i) > 0) {
					submitScoreToGPS(i, getHighscore(i));
					setHighscoreSubmittedToGPS(i, true);
				}
			}
		}

		putPref("GPSSignedIn", true);
	}
	
	
	/**
	 * open leaderboard
	 * @param stageNum
	 */
	public static void openLeaderBoard(int stageNum) {
		Message msg = new Message();
		msg.arg1 = stageNum;
		// The enum ordinal travels in what, arg1 carries the stage index, and for submissions arg2
		// carries the score.
		msg.what = TelviToBaseActivity.GameMessageType.OPEN_LEADERBOARD.ordinal();
		gameMsgHandler.sendMessage(msg);
	}
	
	public static void submitScoreToGPS(int stageNum, int score) {
		Message msg = new Message();
		msg.arg1 = stageNum;
		msg.arg2 = score;
		msg.what = TelviToBaseActivity.GameMessageType.SUBMIT_HIGHSCORE_TO_GPS.ordinal();
		gameMsgHandler.sendMessage(msg);
	}

	/**
	 * submit score to GPS(async) and local highscore(sync)
	 * @param stageNum
	 * @param score
	 */
	public static void submitScore(int stageNum, int score) {
		// When signed out, the flag becomes false, and the later flush sends getHighscore (the
		// best local score), not this score.
		Env.log("submit score..." + getGameActivity().getLeaderboardIds()[stageNum] + "(" + stageNum + ") score : "+ score);

		// submit highscore to gps
		if(getGameActivity().isSignedIn()) {
			Env.log("submit score to GPS, is signed in. directly submit score setHighscoreSubmittedToGPS(..., true)");
			setHighscoreSubmittedToGPS(stageNum, true);
			submitScoreToGPS(stageNum, score);
		} else {
			Env.log("submit score to GPS, is NOT signed in. directly submit score setHighscoreSubmittedToGPS(..., false)");
			setHighscoreSubmittedToGPS(stageNum, false);
		}
		int lc_score = getHighscore(stageNum);
		// The local best only rises: with 120 stored, a score of 100 leaves 120, while 150
		// replaces it.
		if (lc_score >= score) {
			Env.log("localHighscore is greater than current submitted score (local:"+ lc_score + " current:" + score  + ")");
		} else {
			Env.log("current submitted score is greater than local highscore (local:"+ lc_score + " current:" + score  + ")");
			Env.log("put current score to local");
			putPref("highscore_" + getGameActivity().getLeaderboardIds()[stageNum], score);
		}
	}

	/**
	 * set highscore to local
	 * @param stageNum - stage id
	 * @param score - submit score value
	 */
	public static void setHighscoreToLocal (int stageNum, int score) {
		// Overwrites even a higher stored score and marks it unsent, so the next sign-in pushes
		// it.
		putPref("highscore_" + getGameActivity().getLeaderboardIds()[stageNum], score);
		setHighscoreSubmittedToGPS(stageNum, false);
	}
	
	public static int getHighscore (int stageNum) {
		return getPrefInteger("highscore_" + getGameActivity().getLeaderboardIds()[stageNum], 0);
	}
	
	private static void setHighscoreSubmittedToGPS(int stageNum, boolean submitted) {
		putPref("highscore_submitted_" + getGameActivity().getLeaderboardIds()[stageNum], submitted);
	}
	
	private static boolean getHighscoreSubmittedGPS(int stageNum) {
		return getPrefBoolean("highscore_submitted_" + getGameActivity().getLeaderboardIds()[stageNum], false);
	}
	
	private static TelviToBaseActivity gameActivity;
	
	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that
	 * initialises this class and runs the Play Games calls there, whichever thread posted the
	 * message.
	 */
	private static final Handler gameMsgHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == TelviToBaseActivity.GameMessageType.OPEN_LEADERBOARD.ordinal()) {
				try {
					String leaderBoardId = TelviToBaseActivity.getGameActivity().getLeaderboardIds()[msg.arg1];
					if(TelviToBaseActivity.getGameActivity().isSignedIn()) {
						// While signed in, opens the leaderboard screen with request code 0;
						// otherwise it asks for sign-in, which MCTActivity can refuse.
						TelviToBaseActivity.getGameActivity().startActivityForResult(Games.Leaderboards.getLeaderboardIntent(TelviToBaseActivity.getGameActivity().getApiClient(), 
								leaderBoardId), 0);
					} else {
						TelviToBaseActivity.getGameActivity().beginUserInitiatedSignIn();
					}
				}
				catch (Exception e) {
					// A stage index out of range or a service failure ends here and is reported
					// through alert.
					TelviToBaseActivity.alert("Error", "Google play game service Internal error");
				}
			}
			if(msg.what == TelviToBaseActivity.GameMessageType.SUBMIT_HIGHSCORE_TO_GPS.ordinal()) {
				try {
					String leaderBoardId = TelviToBaseActivity.getGameActivity().getLeaderboardIds()[msg.arg1];
					int score = msg.arg2;
					if(TelviToBaseActivity.getGameActivity().isSignedIn()) {
						Env.log("submit score to gps...("+ leaderBoardId +") : "+ score);
						Games.Leaderboards.submitScore(TelviToBaseActivity.getGameActivity().getApiClient(), leaderBoardId, score);
					} else {
						// A score that arrives while signed out is dropped here; only the local
						// copy remains.
						Env.log("submit score to gps...failed. not signined GPS");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
