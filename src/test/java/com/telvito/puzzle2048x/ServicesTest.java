/*
 * Runs MainActivity against a local ConfigServer, whose base URL the activity reads from the
 * mct.url system property. The answer decides whether a banner or a house ad, an analytics
 * tracker, a sticker sprite and an update dialog appear. The request and the image downloads run
 * off the main thread, so waitFor alternates real sleeps with looper idling. Reflection clears the
 * statics before each test and reads the activity's request task and the home scene's house ad.
 */
package com.telvito.puzzle2048x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.gameutils.MCTActivity;
import com.telvito.components.CCHouseAd;
import com.telvito.components.CCSceneHome;

import configserver.ConfigServer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import kr.pe.lala.libs.MCTBaseActivity;

import org.cocos2d.nodes.CCSprite;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 10 and 14: sign-in and leaderboards, and what the remote config enables, through
 * MainActivity and the config server stand-in.
 */
public class ServicesTest extends GameTestBase {
	/**
	 * Set to null by a test that has already stopped the server, so unserve does not stop it
	 * again.
	 */
	private ConfigServer server;
	private String oldUrl;

	@Before
	public void serve() throws Exception {
		// These statics outlive an activity (and a test): start each test without them.
		setStatic(MCTBaseActivity.class, "tracker", null);
		setStatic(CCSceneHome.class, "houseAd", null);
		server = new ConfigServer("puzzle2048x").start();
		// setProperty returns the previous value, which unserve puts back.
		oldUrl = System.setProperty("mct.url", server.getBaseUrl());
	}

	@After
	public void unserve() throws Exception {
		// The request's answer must reach this test's activity, not set statics in the next test.
		if (activity != null) waitFor(this::requestDone);
		if (server != null) server.stop();
		System.setProperty("mct.url", oldUrl);
	}

	@Test
	public void remoteConfigEnablesAdAnalyticsStickerAndUpdate() throws Exception {
		start();
		// The banner and the sticker both follow from the one config answer, so the test waits for
		// both.
		waitFor(() -> adView() != null && sticker() != null);
		assertEquals("ca-app-pub-test/banner", adView().getAdUnitId());
		// The first hit sent is the app view of MainActivity.
		Map<String, String> hit = MCTBaseActivity.getTracker().getSentHits().get(0);
		assertEquals("appview", hit.get("&t"));
		assertTrue(hit.get("&cd").endsWith(".MainActivity"));
		// The sticker sprite, built from sticker.png, joins the home scene; a tap opens its page.
		assertEquals(64, sticker().getContentSize().width, 0);
		assertTrue(find(CCSprite.class).contains(sticker()));
		idle(2);
		tap(sticker());
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(server.getBaseUrl() + "sticker", page.getDataString());
		java.util.List<Map<String, String>> hits = MCTBaseActivity.getTracker().getSentHits();
		assertEquals("click-> " + server.getBaseUrl() + "sticker", hits.get(hits.size() - 1).get("&el"));
		// The answer is saved as APPREQ in the form JSONObject prints, so reparsing the sample
		// must give the same string.
		assertEquals(new JSONObject(server.sampleConfig()).toString(), MCTActivity.getPrefString("APPREQ", ""));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The first start showed no update dialog. On the second start the dialog shows, with the
		// config's version 9.9 in its title.
		restart();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getTitle().toString().contains("9.9"));
		((CheckBox) shadowOf(dialog).getView().findViewById(R.id.checkBox)).performClick();
		waitFor(() -> adView() != null);

		// After the checkbox was clicked, the third start opens no new dialog, which assertSame
		// checks.
		restart();
		waitFor(() -> adView() != null);
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		// With the server stopped, the fourth start still gets the same ad unit id, which it can
		// only take from an earlier answer.
		server.stop();
		server = null;
		restart();
		waitFor(() -> adView() != null);
		assertEquals("ca-app-pub-test/banner", adView().getAdUnitId());
	}

	@Test
	public void houseAdOpensItsUrl() throws Exception {
		// With adMob turned off in the config, the container gets a house-ad ImageView instead of
		// an AdView.
		server.setConfig(server.sampleConfig().replace("\"adMob\":{\"enabled\":true", "\"adMob\":{\"enabled\":false"));
		start();
		waitFor(() -> adContainer().getChildCount() > 0);
		assertNull(adView());
		ImageView house = (ImageView) adContainer().getChildAt(0);
		house.performClick();
		idle(0.1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(server.getBaseUrl() + "house", intent.getDataString());
		java.util.List<Map<String, String>> hits = MCTBaseActivity.getTracker().getSentHits();
		assertEquals("house_ad", hits.get(hits.size() - 1).get("&ea"));
		// Destroying the activity sends a last hit with session control set to end.
		controller.pause().stop().destroy();
		assertEquals("end", hits.get(hits.size() - 1).get("&sc"));
	}

	@Test
	public void unsentHighscoreIsSubmittedOnSignInThenRankOpensLeaderboard() {
		// The submitted scores are kept statically in Games, so they are cleared before this test.
		Games.Leaderboards.getSubmittedScores().clear();
		startHome();
		tap(labelled("Classic Mode"));
		idle(1);
		// Full board, one pair of 8s side by side, every other value distinct and above 16:
		// the swipe merges them, the new block fills the freed cell and no move is left.
		setBoard(new int[][] {
				{ 8, 32, 64, 128 },
				{ 8, 256, 512, 1024 },
				{ 2048, 4096, 8192, 16384 },
				{ 32768, 65536, 131072, 262144 } });
		swipeLeft();
		assertTrue(texts().contains("GAME OVER"));
		// The merge of the two 8s makes 16 the highscore, but nothing reaches the leaderboard yet.
		assertEquals(16, MCTActivity.getHighscore(0));
		assertTrue(Games.Leaderboards.getSubmittedScores().isEmpty());

		tap(labelled("Main-Menu"));
		idle(2);
		tap(labelled("Classic Mode"));
		idle(1);
		// The first ranking tap submits the unsent 16 to the classic leaderboard and starts no
		// screen. The second tap opens the leaderboard and submits nothing more.
		tap(game().getRankingButton());
		assertEquals("[leaderboard_classic=16]", Games.Leaderboards.getSubmittedScores().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		tap(game().getRankingButton());
		Intent board = shadowOf(activity).getNextStartedActivity();
		assertEquals("leaderboard_classic", board.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
		assertEquals(1, Games.Leaderboards.getSubmittedScores().size());
	}

	@Test
	public void unreadableConfigAndNoSavedCopyEnableNothing() throws Exception {
		// An HTML body is not a readable config and no saved copy exists, so no ad, tracker,
		// sticker, APPREQ or version code results.
		server.setConfig("<html>busy</html>");
		start();
		waitFor(this::requestDone);
		idle(1);
		assertEquals(0, adContainer().getChildCount());
		assertNull(MCTBaseActivity.getTracker());
		assertNull(sticker());
		assertEquals("", MCTActivity.getPrefString("APPREQ", ""));
		assertEquals(0, (int) MCTActivity.getPrefInteger("newestVersionCode", 0));
	}

	@Test
	public void newestWithoutVersionCodeKeepsEarlierFieldsAndDisablesAll() throws Exception {
		// Without versionCode, the sticker fields read before it are kept, yet no ad, tracker or
		// sticker appears. No version name is saved, but the config is still stored as APPREQ.
		String config = server.sampleConfig().replace("\"versionCode\":1000,", "");
		server.setConfig(config);
		start();
		waitFor(this::requestDone);
		idle(1);
		assertEquals("sticker", activity.getStickerName());
		assertEquals(server.getBaseUrl() + "sticker.png", activity.getStickerImgUrl());
		assertEquals(0, adContainer().getChildCount());
		assertNull(MCTBaseActivity.getTracker());
		assertNull(sticker());
		assertEquals("", MCTActivity.getPrefString("newestVersionName", ""));
		assertEquals(new JSONObject(config).toString(), MCTActivity.getPrefString("APPREQ", ""));
	}

	/**
	 * Destroys the current activity and builds a new one, while statics and saved preferences
	 * carry over as they would on a relaunch.
	 */
	private void restart() {
		controller.pause().stop().destroy();
		start();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// The request and the downloads run on background threads: give them real time too.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(25);
			idle(0.05);
		}
		assertTrue("condition not met", condition.call());
	}

	private LinearLayout adContainer() {
		return activity.findViewById(R.id.adContainer);
	}

	/**
	 * The first AdView in the container, or null when the container holds only a house ad or
	 * nothing.
	 */
	private AdView adView() {
		LinearLayout container = adContainer();
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof AdView) return (AdView) child;
		}
		return null;
	}

	private boolean requestDone() throws Exception {
		// AsyncTask reports FINISHED only after onPostExecute has run, so the answer has been
		// applied to this activity.
		return ((AsyncTask<?, ?, ?>) getField(MCTBaseActivity.class, activity, "requestTask")).getStatus() == AsyncTask.Status.FINISHED;
	}

	/** The sticker's sprite once CCHouseAd has built it. */
	private static CCSprite sticker() throws Exception {
		// houseAd is a static field of CCSceneHome, so it is read with a null owner.
		CCHouseAd ad = (CCHouseAd) getField(CCSceneHome.class, null, "houseAd");
		return ad == null ? null : ad.getAdSprite();
	}

	private static Object getField(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
