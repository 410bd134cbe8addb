package com.telvito.puzzle2048x;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGRect;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Starts MainActivity and plays it the way a user does: touches on the GL view at game
 * coordinates (600 x 1024, y up) and time passing on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected CCGLSurfaceView view;

	/**
	 * setup() runs the activity through create, start and resume. The GL view is the first child
	 * of surfaceParent, and the short idle lets the first frames run before a test looks at the
	 * scene.
	 */
	protected MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		FrameLayout surfaceParent = activity.findViewById(R.id.surfaceParent);
		view = (CCGLSurfaceView) surfaceParent.getChildAt(0);
		idle(0.1);
		return activity;
	}

	/** Starts the game and waits until the home intro has finished. */
	protected void startHome() {
		start();
		idle(2);
	}

	@After
	public void finish() {
		// controller is null when a test never started the game. A test that already destroyed the
		// activity must not be destroyed twice.
		if (controller != null && !activity.isDestroyed()) controller.pause().stop().destroy();
	}

	protected static void idle(double seconds) {
		// Seconds are truncated to whole milliseconds, so idle(0.05) advances the looper by 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected void touch(int action, float gx, float gy) {
		// Game y grows upward and view y grows downward. Game y 1024 maps to the view's top row
		// (0), and game y 0 maps to its bottom edge.
		float px = gx * view.getWidth() / 600f;
		float py = (1024f - gy) * view.getHeight() / 1024f;
		long now = SystemClock.uptimeMillis();
		// Down time equals event time, so each call is a separate event with no modifier keys.
		MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(float gx, float gy) {
		touch(MotionEvent.ACTION_DOWN, gx, gy);
		touch(MotionEvent.ACTION_UP, gx, gy);
		idle(0.7);
	}

	/** Taps the centre of a node that sits in a layer at the origin. */
	protected void tap(CCNode node) {
		CGRect box = node.getBoundingBox();
		tap(box.origin.x + box.size.width / 2, box.origin.y + box.size.height / 2);
	}

	/** Drags 150 units from the board's centre and lets the blocks settle. */
	protected void swipe(float dx, float dy) {
		// The MOVE between DOWN and UP carries the drag. All swipes start at (300, 520), so the
		// board must cover that point.
		touch(MotionEvent.ACTION_DOWN, 300, 520);
		touch(MotionEvent.ACTION_MOVE, 300 + dx, 520 + dy);
		touch(MotionEvent.ACTION_UP, 300 + dx, 520 + dy);
		idle(0.3);
	}

	protected void swipeUp() {
		swipe(0, 150);
	}

	protected void swipeDown() {
		swipe(0, -150);
	}

	protected void swipeLeft() {
		swipe(-150, 0);
	}

	protected void swipeRight() {
		swipe(150, 0);
	}

	protected static <T extends CCNode> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The search covers only the running scene, depth first with a parent before its children.
		// Nodes of a scene that is not running are never found.
		collect(CCDirector.sharedDirector().getRunningScene(), type, found);
		return found;
	}

	private static <T extends CCNode> void collect(CCNode node, Class<T> type, List<T> found) {
		if (type.isInstance(node)) found.add(type.cast(node));
		for (CCNode child : node.getChildren()) collect(child, type, found);
	}

	/** Every label text in the running scene. */
	protected static List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (CCLabel label : find(CCLabel.class)) texts.add(label.getString());
		return texts;
	}

	/** The node whose label reads text, e.g. a button. */
	protected static CCNode labelled(String text) {
		for (CCLabel label : find(CCLabel.class))
			if (label.getString().equals(text)) return label.getParent();
		throw new AssertionError("no label " + text + " in " + texts());
	}

	protected static SceneIngame game() {
		List<SceneIngame> games = find(SceneIngame.class);
		// Takes the last game scene in tree order, or null when none is running.
		return games.isEmpty() ? null : games.get(games.size() - 1);
	}

	/** The game's board as values, [x][y], Integer.MIN_VALUE for an empty cell. */
	protected static int[][] board() {
		int[][] map = game().grid.getNodesMap();
		int[][] copy = new int[map.length][];
		// Each column is copied because cloning an int[][] is shallow. A result kept by a test
		// does not change on later moves.
		for (int i = 0; i < map.length; i++) copy[i] = map[i].clone();
		return copy;
	}

	protected static int count(int[][] board, int value) {
		int n = 0;
		for (int[] column : board)
			for (int v : column)
				if (v == value) n++;
		return n;
	}

	/** Replaces the game's board with the given one ([x][y], 0 for empty). */
	protected static void setBoard(int[][] values) {
		SceneIngame game = game();
		// The board is emptied first, so no old block survives. Cells holding 0 are skipped, which
		// lets an empty column be written as {}.
		game.grid.clearTable();
		for (int x = 0; x < values.length; x++)
			for (int y = 0; y < values[x].length; y++)
				if (values[x][y] != 0) game.spawnBlock(x, y, values[x][y]);
	}

	protected static ShadowSoundPool soundPool() throws Exception {
		// SoundEngine keeps its pool in a private field, so reflection is the only way to reach
		// its shadow.
		Field field = SoundEngine.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return shadowOf((android.media.SoundPool) field.get(SoundEngine.sharedEngine()));
	}

	protected static boolean soundPlayed(int resId) throws Exception {
		return soundPool().wasResourcePlayed(resId);
	}
}
