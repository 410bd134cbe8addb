/*
 * Abstract base activity that starts a cocos2d game. onCreate records the instance statically,
 * sets full-screen and keep-screen-on, checks for a bundled asset, builds and sizes the GL
 * surface, then runs the scene from getScene. Lifecycle callbacks are forwarded to the shared
 * CCDirector so rendering pauses, resumes and ends with the activity. Static helpers store
 * per-stage stars, cleared flags and highscores, plus a sound setting, through the inherited
 * preference helpers. Volume keys are handled here, and the back key is handed to the subclass's
 * backPressed.
 */
package com.google.gameutils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Locale;

import kr.pe.lala.libs.game.R;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public abstract class MCTActivity extends TelviToBaseActivity {
	protected CCGLSurfaceView mGLSurfaceView;
	protected FrameLayout mSurfaceParent;
	protected CCDirector director;
	
	private AudioManager audioManager;
	
	protected static MCTActivity activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// disable title bar and notification bar
		activity = this;
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		super.onCreate(savedInstanceState);
		director = CCDirector.sharedDirector();
		
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		// state check
		try {
			// Only checks that the asset can be opened; if it cannot, the process exits at once.
			getAssets().open("fps_images.png").close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
		
		
		Env.log("Locale.getDefault().getLanguage():" + Locale.getDefault().getLanguage());
		Env.log("Locale.getDefault().getISO3Language():" + Locale.getDefault().getISO3Language());
		Env.log("Locale.getDefault().getCountry():" + Locale.getDefault().getCountry());
		Env.log("Locale.getDefault().getISO3Country():" + Locale.getDefault().getISO3Country());
		Env.log("Locale.getDefault().getDisplayCountry():" + Locale.getDefault().getDisplayCountry());
		Env.log("Locale.getDefault().getDisplayName():" + Locale.getDefault().getDisplayName());

		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Env.log("overlay banner layout : " + this.getAdViewOveray());
		
		// The order matters: init_views attaches the director to the new surface before
		// init_glDisplay reads winSize and resizes that surface's parent.
		init_views();
		
		init_glDisplay();

		CCScene scene = getScene();
		// With a null scene nothing is run here.
		if (null != scene) {
			director.runWithScene(scene);
		}
	}
	
	@Override
	protected int getLayoutId () {
		return R.layout.game_layout;
	}
	
	@Override
	protected void beginUserInitiatedSignIn() {
		// Sign-in starts only when the subclass allows it. Otherwise the request is dropped,
		// including the one the leaderboard handler makes when the player is signed out.
		if (this.getGPSLoginAllow()) {
			super.beginUserInitiatedSignIn();
		}
	};
	
	private void init_views () {
		mGLSurfaceView = new CCGLSurfaceView(this);
		// The layout from getLayoutId must contain a FrameLayout with the id surfaceParent, and
		// the GL view is added into it.
		mSurfaceParent = (FrameLayout) findViewById(R.id.surfaceParent);
		mSurfaceParent.addView(mGLSurfaceView);
		
		director.attachInView(this.mGLSurfaceView);
		director.setDeviceOrientation(getDisplayOrientation());
	}
	
	/**
	 * initialize OpenGL Settings
	 */
	private void init_glDisplay () {
		// Publishes the logical game resolution for Env.alert and other layout code.
		Env.GameDisplayHelper.setDisplayWidth(getDisplayWidth());
		Env.GameDisplayHelper.setDisplayHeight(getDisplayHeight());

		// set view resolution(surfaceview) by device ratio
		float device_width = CCDirector.sharedDirector().winSize().width;
		float device_height = CCDirector.sharedDirector().winSize().height;
		float game_ratio = getDisplayWidth() / getDisplayHeight();
		float device_ratio = device_width / device_height;

		// fixed 60 frames per second
		director.setAnimationInterval(1.0f / 60.0f);

		// Letterboxes the game. A 480x800 game (ratio 0.6) on a 1080x1920 window (0.5625) takes
		// the width branch and gets 1080x1800. On a 1200x1920 window (0.625) it fills the height
		// and gets 1152x1920. Equal ratios use the whole window.
		if (device_ratio > game_ratio) {
			// FILL HEIGHT
			mSurfaceParent.getLayoutParams().width = (int) (device_height * getDisplayWidth() / getDisplayHeight());
			mSurfaceParent.getLayoutParams().height = (int) device_height;
		} else if (device_ratio < game_ratio) {
			// FILL WIDTH
			mSurfaceParent.getLayoutParams().width = (int) device_width;
			mSurfaceParent.getLayoutParams().height = (int) (device_width * getDisplayHeight() / getDisplayWidth());
		} else {
			mSurfaceParent.getLayoutParams().width = (int) device_width;
			mSurfaceParent.getLayoutParams().height = (int) device_height;
		}
		
		// The device size is the resized container in pixels, not the full window.
		Env.GameDisplayHelper.setDeviceWidth(mSurfaceParent.getLayoutParams().width);
		Env.GameDisplayHelper.setDeviceHeight(mSurfaceParent.getLayoutParams().height);

		// Scenes are laid out in game units of getDisplayWidth by getDisplayHeight, whatever the
		// container's pixel size.
		director.setScreenSize(getDisplayWidth(), getDisplayHeight());
		director.setDisplayFPS(getDisplayFPS());
	}

	public static int getStageStars (String gamePackageName, int stageNum) {
		// Keys join kind, package name and stage, e.g. stars.<package>.3, and a missing value
		// reads as 0; cleared and highscore follow the same pattern.
		return getPrefInteger("stars." + gamePackageName + "." + stageNum, 0);
	}
	
	public static boolean getStageCleared (String gamePackageName, int stageNum) {
		return getPrefBoolean("cleared." + gamePackageName + "." + stageNum, false);
	}
	
	public static int getStageHighscore (String gamePackageName, int stageNum) {
		return getPrefInteger("highscore." + gamePackageName + "." + stageNum, 0);
	}

	public static void setStageStars (String packageName, int stageNum, int star) {
		putPref("stars." + packageName + "." + stageNum, star);
	}

	public static void setStageCleared (String packageName, int stageNum, boolean cleared) {
		putPref("cleared." + packageName + "." + stageNum, cleared);
	}

	public static void setStageHighscore (String packageName, int stageNum, int highscore) {
		putPref("highscore." + packageName + "." + stageNum, highscore);
	}
	
	public static boolean getPrefSound () {
		// Sound counts as on until it is set.
		return getPrefBoolean("sound",  true);
	}
	
	public static void setPrefSound (boolean value) {
		putPref("sound", value);
	}

	@Override
	public void onResume() {
		super.onResume();
		director.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		director.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		director.end();
	}
	public static MCTActivity getActivity () {
		// Returns the most recently created instance; onDestroy does not clear it.
		return activity;
	}
	
	/**
	 * make cocos2d scene instance
	 */
	protected abstract CCScene getScene ();

	protected abstract void backPressed ();
	
	@Override
	public void onBackPressed() {
		// Replaces the default back handling, which finishes the activity, so the subclass decides
		// what back does.
		backPressed();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Volume keys adjust the music stream with the system volume UI and are consumed by
		// returning true; every other key goes to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
}
