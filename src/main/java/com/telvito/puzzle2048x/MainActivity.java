/*
 * Supplies the settings the shared game activity reads through its overrides. These cover the
 * scene to run first, the back-key exit dialog, the sticker task start, the three leaderboard ids,
 * the frame rate, and flags for sign-in, ad overlay, logging and update dialogs.
 */
package com.telvito.puzzle2048x;

import com.google.gameutils.MCTActivity;
import com.telvito.components.CCSceneHome;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/**
 * The start: a 600 x 1024 portrait game whose first scene is the home menu.
 */
public class MainActivity extends MCTActivity {

	@Override
	protected CCScene getScene() {
		return SceneHome.scene();
	}

	@Override
	protected void backPressed() {
		// The third string labels the dialog's extra button; the store URI opens this package's
		// own listing.
		backDialog(R.string.exit_title, R.string.exit_message, R.string.exit_more_apps,
				"market://details?id=com.telvito.puzzle2048x");
	}

	@Override
	protected void startSticker() {
		CCSceneHome.stickerTaskStart();
	}

	@Override
	protected String[] getLeaderboardIds() {
		// Indexed by SceneIngameBase's leaderboardIndex: Classic, Hard, Double.
		return new String[] { "leaderboard_classic", "leaderboard_hard", "leaderboard_double" };
	}

	@Override
	protected int getDisplayOrientation() {
		return CCDirector.kCCDeviceOrientationPortrait;
	}

	@Override
	protected float getDisplayWidth() {
		return 600;
	}

	@Override
	protected float getDisplayHeight() {
		return 1024;
	}

	@Override
	protected float getAnimationInterval() {
		// One frame every 1/60 s, about 16.7 ms.
		return 1.0f / 60.0f;
	}

	@Override
	protected boolean getDisplayFPS() {
		return false;
	}

	@Override
	protected boolean getGPSLoginAllow() {
		return true;
	}

	@Override
	public boolean getDisplayLog() {
		// Logging follows the build type, so it is on only in debug builds.
		return BuildConfig.DEBUG;
	}

	@Override
	protected String getPackageCode() {
		return "puzzle2048x";
	}

	@Override
	protected boolean getMCTForceDisallow() {
		return false;
	}

	@Override
	protected boolean getAdViewOveray() {
		return true;
	}

	@Override
	protected String getGoogleAnalyticsPrefix() {
		return "puzzle2048x";
	}

	@Override
	protected boolean getUpdateDialogInturruptWhilePlaying() {
		return false;
	}
}
