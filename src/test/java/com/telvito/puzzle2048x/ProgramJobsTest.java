/*
 * Each test starts MainActivity through the base class and drives it only through taps, swipes,
 * key presses and idle time. It then checks scene nodes, board values, saved preferences, played
 * sounds or started intents. startGame waits out the home intro, taps a mode button and returns
 * the newest SceneIngame. Before most swipes, setBoard lays out a known board so that the merge,
 * score and free-cell count of the move can be worked out in advance. board() reports every empty
 * cell as E.
 */
package com.telvito.puzzle2048x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.google.gameutils.MCTActivity;
import com.telvito.puzzle2048x.SceneIngameBase.GameMode;
import com.telvito.puzzle2048x.SceneIngameBase.GameStatus;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * One test for each of the program's jobs (JOBS.md 2-9, 11-13, 15, 16), played through taps,
 * swipes and keys.
 */
public class ProgramJobsTest extends GameTestBase {
	/**
	 * Same value board() gives an empty cell, so count(board(), E) is the number of free cells.
	 */
	private static final int E = Integer.MIN_VALUE;

	/**
	 * The tap already idles 0.7 s; the extra 0.5 s lets the scene switch finish before game()
	 * looks for the newest SceneIngame, which is null if none runs yet.
	 */
	private SceneIngame startGame(String button) {
		startHome();
		tap(labelled(button));
		idle(0.5);
		return game();
	}

	/**
	 * Walks the running scene twice and returns the first Dialog found, or null when none is
	 * shown; tests use the null to check that a dialog closed.
	 */
	private static Dialog dialog() {
		return find(Dialog.class).isEmpty() ? null : find(Dialog.class).get(0);
	}

	@Test
	public void homeIntroTurnsTouchOnLast() {
		start();
		SceneHome home = find(SceneHome.class).get(0);
		// Only 0.1 s after start: touch is still off and the mode buttons are not there yet.
		assertFalse(home.isTouchEnabled());
		assertFalse(texts().contains("Classic Mode"));
		idle(0.8);
		assertTrue(texts().contains("2048X"));
		assertFalse(home.isTouchEnabled());
		// About 1.4 s in, the intro has ended: touch is on, and block2, the subtitle and the
		// puzzle button hold their final position, opacity and scale.
		idle(0.5);
		assertTrue(home.isTouchEnabled());
		assertEquals(250, home.block2.getPosition().x, 0.01);
		assertEquals(882, home.block2.getPosition().y, 0.01);
		assertEquals(255, home.labelSubtitle.getOpacity());
		assertEquals(1f, home.btnPuzzle.getScaleX(), 0.001);
	}

	@Test
	public void classicGameMovesMergesAndScores() {
		SceneIngame game = startGame("Classic Mode");
		assertEquals(GameMode.Classic, game.mode);
		assertEquals(0, game.getPosition().x, 0.01);
		assertTrue(find(SceneHome.class).isEmpty());
		assertEquals(4, board().length);
		// A new classic game is 4 x 4 with exactly one block, so 15 cells are empty.
		assertEquals(15, count(board(), E));

		// Columns x=0 and x=1 each hold a 2 at y=0, and an 8 sits at (3,3). Swiping left merges
		// the 2s into a 4 at (0,0) and slides the 8 to (0,3).
		setBoard(new int[][] { { 2, 0, 0, 0 }, { 2, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 8 } });
		swipeLeft();
		int[][] b = board();
		assertEquals(4, b[0][0]);
		assertEquals(8, b[0][3]);
		// The 4, the 8 and the one new block leave 13 of 16 cells empty. The merge's 4 is the
		// score and, as the first score, also the best.
		assertEquals(13, count(b, E));
		assertEquals("4", game.labelScoreNum.getString());
		assertEquals("best:4", game.labelScore.getString());
	}

	@Test
	public void hardGameKeepsItsBricks() {
		startGame("Hard Mode");
		assertEquals(5, board().length);
		swipeUp();
		swipeRight();
		swipeDown();
		swipeLeft();
		int[][] b = board();
		// After swipes in all four directions, the five bricks must still be at the corners and
		// the centre of the 5 x 5 board. The count shows that no other cell became a brick.
		for (int[] brick : new int[][] { { 0, 0 }, { 0, 4 }, { 2, 2 }, { 4, 0 }, { 4, 4 } })
			assertEquals(Helper.BLOCK_BRICK, b[brick[0]][brick[1]]);
		assertEquals(5, count(b, Helper.BLOCK_BRICK));
	}

	@Test
	public void doubleGameSpawnsTwoBlocksAMove() {
		startGame("Double Mode");
		assertEquals(5, board().length);
		// Empty inner arrays make setBoard skip those columns, so only one 2 is placed, at (0,0).
		setBoard(new int[][] { { 2, 0, 0, 0, 0 }, {}, {}, {}, {} });
		swipeRight();
		int[][] b = board();
		// The 2 slides to (4,0), and the two new blocks make three in all, leaving 22 of 25 cells
		// empty.
		assertEquals(2, b[4][0]);
		assertEquals(22, count(b, E));
	}

	@Test
	public void spawnsDrawCellAndValueApart() {
		SceneIngame game = startGame("Hard Mode");
		int[][] bricks = new int[5][5];
		bricks[0][0] = bricks[0][4] = bricks[2][2] = bricks[4][0] = bricks[4][4] = Helper.BLOCK_BRICK;
		java.util.Set<Integer> cellsOfFours = new java.util.HashSet<Integer>();
		// Each round resets the board to bricks only, spawns one block and records the index x * 5
		// + y of every formerly free cell that now holds a 4.
		for (int i = 0; i < 300; i++) {
			setBoard(bricks);
			int[][] before = board();
			game.spawnBlock();
			int[][] b = board();
			for (int x = 0; x < 5; x++)
				for (int y = 0; y < 5; y++)
					if (before[x][y] == E && b[x][y] == 4) cellsOfFours.add(x * 5 + y);
		}
		// Tied to the cell's draw, a 4 could only land on two of the twenty free cells.
		assertTrue(cellsOfFours.size() > 2);
	}

	@Test
	public void puzzlePlaysFromThePackageListToGameOver() {
		startGame("Puzzle Mode");
		assertTrue(texts().contains("Select Package"));
		// The package list's back button leads home, and the mode is then opened again from there.
		tap(find(SceneSelectPackage.class).get(0).getBackButton());
		idle(2);
		assertTrue(find(SceneSelectPackage.class).isEmpty());
		tap(labelled("Puzzle Mode"));
		idle(0.5);
		assertTrue(texts().containsAll(java.util.Arrays.asList("Beginner", "Normal", "Hard", "Expert")));
		tap(labelled("Beginner"));
		// Beginner's list must show a label reading 35. Tapping the button labelled 7 gives
		// stageNum 6, one less than its label.
		assertTrue(texts().contains("35"));
		tap(labelled("7"));
		idle(0.5);
		SceneIngame game = game();
		assertEquals(GameMode.Puzzle, game.mode);
		assertEquals("beginner", game.packageName);
		assertEquals(Integer.valueOf(6), game.stageNum);
		// A puzzle stage starts with every cell filled.
		assertEquals(0, count(board(), E));

		// Cycles up, left, down and right for at most 2000 swipes until the game is lost. Before
		// each swipe, any dialog that is showing is closed with its second button.
		for (int i = 0; i < 2000 && game.status != GameStatus.Lose; i++) {
			if (dialog() != null) tap(dialog().btn2);
			if (i % 4 == 0) swipeUp();
			if (i % 4 == 1) swipeLeft();
			if (i % 4 == 2) swipeDown();
			if (i % 4 == 3) swipeRight();
		}
		assertEquals(GameStatus.Lose, game.status);
		assertTrue(texts().contains("GAME OVER"));
		// The game-over dialog's second button leads back to the home screen.
		tap(dialog().btn2);
		idle(2);
		assertTrue(texts().contains("Classic Mode"));
	}

	@Test
	public void undoRestoresTheLastMove() {
		SceneIngame game = startGame("Classic Mode");
		setBoard(new int[][] { { 2, 0, 0, 0 }, { 2, 0, 0, 0 }, {}, {} });
		tap(game.getBackButton());
		// A tap on back before any move shows no undo message.
		assertFalse(texts().contains("Undo left 2times"));
		swipeLeft();
		// After a move, the back button is fully opaque.
		assertEquals(255, ((CCRGBAProtocol) game.getBackButton()).getOpacity());
		// The undo puts both 2s back and removes the new block, leaving 14 empty cells, a score of
		// 0 and two undos left.
		tap(game.getBackButton());
		int[][] b = board();
		assertEquals(2, b[0][0]);
		assertEquals(2, b[1][0]);
		assertEquals(14, count(b, E));
		assertEquals("0", game.labelScoreNum.getString());
		assertTrue(texts().contains("Undo left 2times"));
	}

	@Test
	public void menuRestartsQuitsAndCloses() {
		SceneIngame game = startGame("Classic Mode");
		tap(game.getSettingsButton());
		assertEquals(GameStatus.Menu, game.status);
		// The open menu has bgMenu at x 150. A tap at (100, 500) closes the menu and moves bgMenu
		// back to 600.
		assertEquals(150, game.bgMenu.getPosition().x, 0.01);
		tap(100, 500);
		assertEquals(GameStatus.Ingame, game.status);
		assertEquals(600, game.bgMenu.getPosition().x, 0.01);

		// A move and an undo change the state first, so the restart has something to reset,
		// including undoCounter back to 3.
		setBoard(new int[][] { { 2, 0, 0, 0 }, { 2, 0, 0, 0 }, {}, {} });
		swipeLeft();
		tap(game.getBackButton());
		tap(game.getSettingsButton());
		tap(game.menuRestart);
		assertTrue(texts().contains("RESTART GAME"));
		// btn1 confirms the restart, and the board again holds a single block.
		tap(dialog().btn1);
		assertNull(dialog());
		assertEquals(15, count(board(), E));
		assertEquals("0", game.labelScoreNum.getString());
		assertEquals(3, game.undoCounter);

		tap(game.getSettingsButton());
		tap(game.menuQuit);
		assertTrue(texts().contains("QUIT GAME"));
		// btn2 cancels the quit and leaves the game touchable. btn1, tapped afterwards, quits to
		// home, where no SceneIngame remains.
		tap(dialog().btn2);
		assertNull(dialog());
		assertTrue(game.isTouchEnabled());

		tap(game.getSettingsButton());
		tap(game.menuQuit);
		tap(dialog().btn1);
		idle(2);
		assertNull(game());
		assertTrue(texts().contains("Classic Mode"));
	}

	@Test
	public void clearThenGameOverKeepTheHighscore() {
		SceneIngame game = startGame("Classic Mode");
		// The two 1024s merge into 2048. This shows CLEAR and stores 2048 as the highscore of slot
		// 0.
		setBoard(new int[][] { { 1024, 0, 0, 0 }, { 1024, 0, 0, 0 }, {}, {} });
		swipeLeft();
		assertTrue(texts().contains("CLEAR"));
		tap(dialog().btn2);
		assertNull(dialog());
		assertEquals(2048, MCTActivity.getHighscore(0));

		// Row y=0 reads 2, 2, 8, 16, and a left swipe merges the 2s into a 4. With the score
		// preset to 2048, this gives the 2052 highscore, and the test expects the game to be lost
		// after the move.
		setBoard(new int[][] { { 2, 32, 512, 64 }, { 2, 64, 1024, 32 }, { 8, 128, 8, 16 }, { 16, 256, 16, 8 } });
		game.getGameData().put("score", 2048);
		swipeLeft();
		assertEquals(GameStatus.Lose, game.status);
		assertTrue(texts().contains("GAME OVER"));
		assertEquals(2052, MCTActivity.getHighscore(0));
		tap(dialog().btn2);
		idle(2);
		assertTrue(texts().contains("Classic Mode"));
	}

	@Test
	public void helpShowsHowToPlayUntilATouch() {
		SceneIngame game = startGame("Hard Mode");
		tap(game.getHelpButton());
		SceneHelp help = find(SceneHelp.class).get(0);
		// Help opened from a hard game gets mode HardHelp and the title "hard". Any tap closes it
		// and returns to the same game instance.
		assertEquals(GameMode.HardHelp, help.mode);
		assertEquals("hard", help.gameTitle.getString());
		assertTrue(texts().contains("bricks that never move"));
		tap(300, 500);
		assertTrue(find(SceneHelp.class).isEmpty());
		assertEquals(game, game());
	}

	@Test
	public void soundSettingTogglesAndIsSaved() throws Exception {
		startHome();
		SceneHome home = find(SceneHome.class).get(0);
		tap(home.btnSettings);
		idle(0.5);
		// Opening settings plays the click sound and raises soundBtn to y 350. A tap on it turns
		// the sound off and saves that in the preferences.
		assertTrue(soundPlayed(R.raw.click));
		assertEquals(350, home.soundBtn.getPosition().y, 0.01);
		tap(home.soundBtn);
		assertFalse(home.soundBtn.getOn());
		assertFalse(MCTActivity.getPrefSound());
		// A tap at (100, 100) closes the settings and moves soundBtn down to y -400.
		tap(100, 100);
		assertEquals(-400, home.soundBtn.getPosition().y, 0.01);

		// The played-sound record is cleared, so the later menu tap and merge prove that, with
		// sound off, neither click nor xylophone2 plays.
		soundPool().clearPlayed();
		tap(labelled("Classic Mode"));
		idle(0.5);
		setBoard(new int[][] { { 2, 0, 0, 0 }, { 2, 0, 0, 0 }, {}, {} });
		swipeLeft();
		assertFalse(soundPlayed(R.raw.click));
		assertFalse(soundPlayed(R.raw.xylophone2));
	}

	@Test
	public void shareAndRateStartTheirIntents() {
		startHome();
		SceneHome home = find(SceneHome.class).get(0);
		// Share starts a chooser whose inner send intent's text names the package. Rate opens the
		// market page of the package.
		tap(home.btnShare);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share this app via", chooser.getStringExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.telvito.puzzle2048x"));
		tap(home.btnRate);
		assertEquals("market://details?id=com.telvito.puzzle2048x",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		startHome();
		pressKey(KeyEvent.KEYCODE_BACK);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit_title), shadowOf(exit).getTitle().toString());
		// The negative button keeps the activity running.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0.1);
		assertFalse(activity.isFinishing());

		pressKey(KeyEvent.KEYCODE_BACK);
		exit = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) exit.findViewById(kr.pe.lala.libs.R.id.checkBox)).setChecked(true);
		// With the dialog's checkbox ticked, the positive button finishes the activity and also
		// opens the market page.
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0.1);
		assertTrue(activity.isFinishing());
		assertEquals("market://details?id=com.telvito.puzzle2048x",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void volumeKeysChangeTheMusicVolume() {
		startHome();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// From volume 5, one up key gives 6 and two down keys give 4, so each press moves the
		// music stream by one step.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		pressKey(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		pressKey(KeyEvent.KEYCODE_VOLUME_DOWN);
		pressKey(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * Sends a down event and then an up event to the activity, as a hardware key does, and idles
	 * 0.1 s so that posted work runs.
	 */
	private void pressKey(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle(0.1);
	}
}
