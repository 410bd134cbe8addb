/*
 * Plays the game modes through real swipes and taps, then checks the board, score label, game
 * status, dialog texts and undo button. Boards are set with setBoard and read back with board() as
 * [x][y] arrays whose y grows downwards. The helpers build expected boards, allow for the random
 * 2s and 4s each move spawns, and lay one set of lines out in all four directions.
 */
package com.telvito.puzzle2048x;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvito.puzzle2048x.SceneIngameBase.Direction;
import com.telvito.puzzle2048x.SceneIngameBase.GameStatus;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.junit.Test;

/** The rules the game jobs rest on: moves, bricks, game over, clear and undo, played by swipes. */
public class GameRulesTest extends GameTestBase {
	/**
	 * Brick value on the board.
	 */
	private static final int B = -1;
	/**
	 * What board() holds for an empty cell; expected boards use 0 instead.
	 */
	private static final int EMPTY = Integer.MIN_VALUE;

	private void startGame(String mode) {
		startHome();
		tap(labelled(mode));
		idle(0.5);
	}

	/** A board [x][y] from rows written top (y = 0) to bottom, 0 for empty. */
	private static int[][] rows(int[]... rows) {
		// rows({1, 2}, {3, 4}) gives board[1][0] = 2 and board[0][1] = 3.
		int[][] board = new int[rows[0].length][rows.length];
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[y].length; x++)
				board[x][y] = rows[y][x];
		return board;
	}

	/** Lays lines out so that position 0 of each line is at the edge the swipe goes towards. */
	private static int[][] towards(Direction direction, int[][] lines) {
		// Line j is row j for Left and Right and column j for Up and Down; Right and Down fill
		// from the far end, so {2, 2, 4, 0} for Right gives row 0 as 0, 4, 2, 2.
		int n = lines.length;
		int[][] board = new int[n][n];
		for (int j = 0; j < n; j++)
			for (int p = 0; p < n; p++) {
				int v = lines[j][p];
				switch (direction) {
				case Left: board[p][j] = v; break;
				case Right: board[n - 1 - p][j] = v; break;
				case Up: board[j][p] = v; break;
				case Down: board[j][n - 1 - p] = v; break;
				}
			}
		return board;
	}

	private void swipe(Direction direction) {
		switch (direction) {
		case Up: swipeUp(); break;
		case Down: swipeDown(); break;
		case Left: swipeLeft(); break;
		case Right: swipeRight(); break;
		}
	}

	/** The known cells equal expected (0 = empty) and exactly spawns new 2s or 4s sit in empty ones. */
	private static void assertBoard(int[][] expected, int spawns) {
		int[][] board = board();
		int spawned = 0;
		for (int x = 0; x < expected.length; x++)
			for (int y = 0; y < expected[x].length; y++) {
				// An expected 0 accepts an empty cell or a new 2 or 4; each such block is counted.
				if (expected[x][y] != 0) {
					assertEquals("cell " + x + "," + y, expected[x][y], board[x][y]);
				} else if (board[x][y] != EMPTY) {
					assertTrue("spawned " + board[x][y] + " at " + x + "," + y, board[x][y] == 2 || board[x][y] == 4);
					spawned++;
				}
			}
		assertEquals("new blocks", spawns, spawned);
	}

	private static String score() {
		return game().labelScoreNum.getString();
	}

	private static int backOpacity() {
		return ((CCRGBAProtocol) game().getBackButton()).getOpacity();
	}

	private void tapUndo() {
		tap(game().getBackButton());
	}

	private static boolean alertShown() {
		for (String text : texts())
			if (text.startsWith("Undo left")) return true;
		return false;
	}

	// ---- moves

	@Test
	public void swipesMergeEachBlockOnceAndSlideToTheFarEdgeInEveryDirection() {
		startGame("Classic Mode");
		// Per line: 2 + 2 merge once (4) and the new 4 does not merge again; four 2s give two 4s
		// (8); the 8s meet across gaps (16); 4 and 2 only slide. That is 28 points a swipe.
		int[][] lines = {{2, 2, 4, 0}, {2, 2, 2, 2}, {0, 8, 0, 8}, {4, 0, 0, 2}};
		int[][] moved = {{4, 4, 0, 0}, {4, 4, 0, 0}, {16, 0, 0, 0}, {4, 2, 0, 0}};
		int score = 0;
		for (Direction direction : Direction.values()) {
			setBoard(towards(direction, lines));
			swipe(direction);
			assertBoard(towards(direction, moved), 1);
			// The score keeps adding across swipes: 28, 56, 84, 112.
			score += 4 + 8 + 16;
			assertEquals(direction + " score", "" + score, score());
		}
	}

	@Test
	public void bricksNeverMoveOrMergeAndStopSlidingBlocks() {
		startGame("Hard Mode");
		// Hard Mode starts with five bricks.
		assertEquals(5, count(board(), B));
		setBoard(rows(
				new int[] {B, 0, 0, 0, B},
				new int[] {0, 0, 0, 0, 0},
				new int[] {2, 0, B, 0, 4},
				new int[] {0, 0, 0, 0, 0},
				new int[] {B, 4, 4, 0, B}));
		// Row 2: the 4 slides only up to the brick; row 4: 4 + 4 make 8, which stops at the corner
		// brick.
		swipeLeft();
		assertBoard(rows(
				new int[] {B, 0, 0, 0, B},
				new int[] {0, 0, 0, 0, 0},
				new int[] {2, 0, B, 4, 0},
				new int[] {0, 0, 0, 0, 0},
				new int[] {B, 8, 0, 0, B}), 1);
		assertEquals("8", score());
	}

	@Test
	public void swipeWhereNothingCanMoveChangesNothing() {
		startGame("Hard Mode");
		// Blocks rest on the left edge or on a brick; the 2s on both sides of the centre brick
		// must not merge through it, and the brick on the right must not slide.
		int[][] stuck = rows(
				new int[] {B, 0, 0, 0, B},
				new int[] {8, 0, 0, 0, 0},
				new int[] {4, 2, B, 2, 0},
				new int[] {2, 4, 0, 0, 0},
				new int[] {B, 2, 0, 0, B});
		setBoard(stuck);
		int[][] before = board();
		swipeLeft();
		// Nothing moved, so nothing spawns, the score stays 0 and undo stays dim.
		assertArrayEquals(before, board());
		assertEquals("0", score());
		assertEquals(100, ((CCRGBAProtocol) game().getBackButton()).getOpacity());
	}

	// ---- game over and clear

	@Test
	public void gameOverOnlyWhenTheFullBoardHasNoEqualNeighbours() {
		startGame("Classic Mode");
		setBoard(rows(
				new int[] {64, 64, 8, 16},
				new int[] {2, 4, 2, 32},
				new int[] {4, 2, 4, 8},
				new int[] {2, 4, 64, 8}));
		// Only row 0 changes: 64 + 64 = 128, and the one spawn fills (3, 0).
		swipeLeft();
		// Full again, but the two 8s in the right column can still merge.
		assertEquals(0, count(board(), EMPTY));
		assertFalse(texts().contains("GAME OVER"));
		assertEquals(GameStatus.Ingame, game().status);

		swipeUp();
		// Up merges the right column's 8s into 16 (128 + 16 = 144). The spawn at (3, 0) stays and
		// counts with the new one at (3, 3). Both are 2 or 4 beside 16, 32 and 64, so no pair is
		// left and the full board ends the game.
		assertBoard(rows(
				new int[] {128, 8, 16, 0},
				new int[] {2, 4, 2, 32},
				new int[] {4, 2, 4, 16},
				new int[] {2, 4, 64, 0}), 2);
		assertTrue(texts().containsAll(Arrays.asList("GAME OVER", "No more available blocks", "Leaderboard", "Main-Menu")));
		assertEquals(GameStatus.Lose, game().status);
		assertEquals("144", score());
	}

	@Test
	public void clearDialogOnceWhenA2048IsMade() {
		startGame("Double Mode");
		int[][] start = rows(
				new int[] {1024, 1024, 0, 0, 0},
				new int[] {0, 0, 0, 0, 0},
				new int[] {0, 0, 0, 0, 0},
				new int[] {0, 0, 0, 0, 0},
				new int[] {0, 0, 0, 0, 0});
		setBoard(start);
		swipeLeft();
		assertBoard(rows(
				new int[] {2048, 0, 0, 0, 0},
				new int[] {0, 0, 0, 0, 0},
				new int[] {0, 0, 0, 0, 0},
				new int[] {0, 0, 0, 0, 0},
				new int[] {0, 0, 0, 0, 0}), 2);
		// Double Mode spawns two blocks a move, hence 2 above.
		assertEquals(1, Collections.frequency(texts(), "CLEAR"));
		assertTrue(texts().containsAll(Arrays.asList("You made 2048 block", "Leaderboard", "Keep Going")));

		tap(labelled("Keep Going"));
		idle(0.5);
		assertFalse(texts().contains("CLEAR"));
		assertEquals(GameStatus.Ingame, game().status);

		// A second 2048 in the same game shows no dialog.
		setBoard(start);
		swipeLeft();
		assertEquals(2048, board()[0][0]);
		assertFalse(texts().contains("CLEAR"));
	}

	// ---- undo

	@Test
	public void undoIsRefusedBeforeTheFirstMove() {
		startGame("Classic Mode");
		// Opacity 100 marks undo as unavailable, 255 as available.
		assertEquals(100, backOpacity());
		int[][] before = board();
		tapUndo();
		assertArrayEquals(before, board());
		assertFalse(alertShown());
		assertEquals(3, game().undoCounter);
	}

	@Test
	public void undoRestoresTheLastMoveThreeTimesAGame() {
		startGame("Classic Mode");
		int[][] start = rows(
				new int[] {0, 0, 2, 2},
				new int[] {0, 0, 0, 0},
				new int[] {0, 0, 0, 0},
				new int[] {0, 0, 0, 8});
		setBoard(start);
		int[][] before = board();
		// left is the undo count after this round's undo, as the alert shows.
		for (int left = 2; left >= 0; left--) {
			swipeLeft();
			assertEquals(4, board()[0][0]);
			assertEquals("4", score());
			assertEquals(255, backOpacity());

			tapUndo();
			// The board returns to exactly what was set, without the spawned block.
			assertArrayEquals("undo " + (3 - left), before, board());
			assertEquals("0", score());
			assertTrue(texts().contains("Undo left " + left + "times"));
			// One step back only: the button is dimmed until the next move.
			assertEquals(100, backOpacity());
			tapUndo();
			assertArrayEquals(before, board());
		}

		// With no undo left the button stays dim after a move, and tapping it changes neither
		// board nor score.
		swipeLeft();
		int[][] after = board();
		assertEquals(100, backOpacity());
		tapUndo();
		assertArrayEquals("a fourth undo is refused", after, board());
		assertEquals("4", score());
	}
}
