/*
 * Drives the reusable scene components inside a running game and checks what a player or the
 * renderer would see. It covers a splash handing over to a list, list scrolling with snap-back and
 * viewport clipping, and the vertex order shapes give GL. It also checks grid placement and
 * lookup, the home scene's title and background slots, and the sound toggle's hit box. The list
 * tests share the clicked field, which their anonymous list subclasses append to.
 */
package com.telvito.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.google.gameutils.Env;
import com.telvito.helper.TestScene;
import com.telvito.helper.test.Test02;
import com.telvito.puzzle2048x.GameTestBase;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;
import org.junit.Test;

/** Job 17: the components, used the way a game uses them. */
public class ComponentsTest extends GameTestBase {
	/**
	 * Positions in click order; the tests compare its text form, so a missing or extra click
	 * changes the string.
	 */
	private final List<Integer> clicked = new ArrayList<Integer>();

	/** Test02's list (500 x 100 rows from y 984 down) in a scene of its own; it records its item clicks. */
	private CCScene listScene() {
		CCScene scene = CCScene.node();
		scene.addChild(new Test02() {
			@Override
			public void onItemClicked(int position) {
				clicked.add(position);
			}
		});
		return scene;
	}

	/**
	 * One swipe at x 300 with a single move step; the 0.3 s idle lets any snap-back finish before
	 * positions are read.
	 */
	private void drag(float fromY, float toY) {
		touch(MotionEvent.ACTION_DOWN, 300, fromY);
		touch(MotionEvent.ACTION_MOVE, 300, toY);
		touch(MotionEvent.ACTION_UP, 300, toY);
		idle(0.3);
	}

	@Test
	public void splashFadesThenListTakesTaps() {
		start();
		CCScene list = listScene();
		CCScene splash = CCSplahScene.scene(ccColor4B.ccc4(0, 0, 0, 255), "icons/gear.png", list);
		CCDirector.sharedDirector().replaceScene(splash);
		CCSprite image = (CCSprite) splash.getChildren().get(0).getChildren().get(0);
		assertEquals(0, image.getOpacity());
		// Timeline: opacity 0 at start, fully opaque at 1.5 s, part-way faded at 2.25 s with the
		// splash still running, and the list running by 2.6 s.
		idle(1.5);
		assertEquals(255, image.getOpacity());
		idle(0.75);
		assertTrue(image.getOpacity() > 0 && image.getOpacity() < 255);
		assertSame(splash, CCDirector.sharedDirector().getRunningScene());
		idle(0.35);
		assertSame(list, CCDirector.sharedDirector().getRunningScene());
		// Rows are 100 high from y 984, so y 734 lies in 784..684, row 2.
		tap(300, 734);
		assertEquals("[2]", clicked.toString());
	}

	@Test
	public void listScrollsAndSnapsBackAtBothEnds() {
		start();
		CCScene scene = listScene();
		CCDirector.sharedDirector().replaceScene(scene);
		Test02 list = (Test02) scene.getChildren().get(0);
		// Item 0 starts centred at 934, 50 below the top 984; a 500 point drag puts it at 1434.
		drag(200, 700);
		assertEquals(1434, list.getItem(0).getPosition().y, 0.01);
		// Another 600 would put item 19, 1900 below item 0, at 134; it settles at 90, leaving item
		// 0 at 1990.
		drag(200, 800); // past the last row: it comes back to the bottom
		assertEquals(90, list.getItem(19).getPosition().y, 0.01);
		tap(300, 90);
		assertEquals("[19]", clicked.toString());
		// 800 down from 1990 leaves item 0 at 1190.
		drag(900, 100);
		assertEquals(1190, list.getItem(0).getPosition().y, 0.01);
		// A further 800 would reach 390.
		drag(900, 100); // past the first row: it comes back to the top
		assertEquals(934, list.getItem(0).getPosition().y, 0.01);
	}

	/** A GL10 that records every call as its name followed by its arguments. */
	private static GL10 recorder(final List<Object[]> calls) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					Object[] call = new Object[args == null ? 1 : args.length + 1];
					call[0] = method.getName();
					// For glVertexPointer only the buffer's position is kept, in the last slot
					// (index 4); that offset counts floats.
					if (method.getName().equals("glVertexPointer"))
						call[call.length - 1] = ((FloatBuffer) args[3]).position();
					else if (args != null)
						System.arraycopy(args, 0, call, 1, args.length);
					calls.add(call);
					return null;
				});
	}

	/**
	 * Vertices are packed as x, y float pairs, so vertex a sits at indices 2a and 2a + 1.
	 */
	private static void assertSamePoint(FloatBuffer v, int a, int b) {
		assertEquals(v.get(2 * a), v.get(2 * b), 0.001);
		assertEquals(v.get(2 * a + 1), v.get(2 * b + 1), 0.001);
	}

	@Test
	public void shapesFillAndStrokeTheirWholeClosedRim() {
		start();
		CCExtendedNode[] shapes = { new CCExtendedNode(120, 80), new CCExtendedNode(120, 80, 10, 7),
				new CCExtendedNode(40, 7, true) };
		for (CCExtendedNode shape : shapes) {
			shape.setPosition(300, 500);
			shape.setColor(ccColor3B.ccRED);
			shape.setStroke(2, ccColor3B.ccBLUE, 255);
			List<Object[]> calls = new ArrayList<Object[]>();
			shape.draw(recorder(calls));
			int vertices = shape.vertices.capacity() / 2;
			int pointer = -1;
			List<String> draws = new ArrayList<String>();
			for (Object[] c : calls) {
				// Turns the pointer's float offset into a vertex index, so each draw below is
				// reported as pointer + first.
				if (c[0].equals("glVertexPointer")) pointer = (Integer) c[4] / 2;
				if (c[0].equals("glColor4f")) draws.add("color " + c[1] + " " + c[2] + " " + c[3]);
				if (c[0].equals("glDrawArrays")) draws.add((pointer + (Integer) c[2]) + " +" + c[3] + " of " + vertices
						+ (c[1].equals(GL10.GL_LINE_LOOP) ? " loop" : " fan"));
			}
			// Expected: fill colour, a fan over every vertex from vertex 0, then stroke colour and
			// a loop over vertices 1 to the end, so the fan's hub stays out of the outline.
			// Colours are GL floats: 255 becomes 1.0.
			assertEquals("[color 1.0 0.0 0.0, 0 +" + vertices + " of " + vertices + " fan, color 0.0 0.0 1.0, 1 +"
					+ (vertices - 1) + " of " + vertices + " loop]", draws.toString());
			// The rim's last vertex repeats its first one.
			assertSamePoint(shape.vertices, 1, vertices - 1);
		}
		assertSamePoint(shapes[1].vertices, 1, shapes[1].vertices.capacity() / 2 - 2); // the last arc ends on the rim's start
		CCSprite child = CCSprite.sprite("icons/gear.png");
		shapes[1].addChild(child);
		shapes[1].setOpacity(100);
		assertEquals(100, child.getOpacity());
		assertEquals(ccColor3B.ccBLACK.toString(), new CCExtendedNode(10, 10).getColor().toString());
		shapes[0].setOpacityModifyRGB(true);
		assertEquals(ccColor3B.ccRED.toString(), shapes[0].getColor().toString());
	}

	@Test
	public void gridPlacesConvertsSwapsRemovesAndClears() {
		start();
		// Spans x 30..390 and y 100..340; cell rows count down from the top.
		CCGridMatrixLayer grid = new CCGridMatrixLayer(30, 100, 360, 240); // 4 x 3 cells of 90 x 80, no borders
		grid.setMatrixSize(4, 3);
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 3; y++) {
				// getPointFromKey gives the cell centre, e.g. (75, 300) for (0, 0); offsets of 40
				// and 35 stay inside the 45 by 40 half-cell.
				CGPoint p = grid.getPointFromKey(CCIntegerPair.key(x, y));
				CGPoint inCell = CGPoint.ccp(p.x + 40, p.y - 35);
				assertEquals(CCIntegerPair.key(x, y), grid.convertToGridKey(inCell));
				assertEquals(p.toString(), grid.convertToGridPoint(inCell).toString());
			}
		assertNull(grid.convertToGridKey(CGPoint.ccp(29, 150)));
		CCNode[] blocks = new CCNode[5];
		for (int i = 0; i < 5; i++)
			grid.addChildToGrid(blocks[i] = new CCNode(), 10 + i);
		CCNode keyed = new CCNode();
		grid.addChildToGrid(keyed, 3, 2, 99);
		assertSame(blocks[4], grid.getNodeFromKey(0, 1));
		assertEquals(14, grid.getNodesMap()[0][1]);
		assertEquals(99, grid.getNodesMap()[3][2]);
		// (3, 2) centre: 30 + 3 × 90 + 45 = 345 and 340 − 2 × 80 − 40 = 140.
		assertEquals("(75.0, 300.0) (345.0, 140.0)", blocks[0].getPosition() + " " + keyed.getPosition());
		grid.swapMatrixNode(0, 0, 3, 2);
		assertSame(keyed, grid.getNodeFromKey(0, 0));
		assertEquals("(345.0, 140.0) (75.0, 300.0)", blocks[0].getPosition() + " " + keyed.getPosition());
		// blocks[1] sits at (1, 0).
		grid.removeChildFromKey(CCIntegerPair.key(1, 0), false);
		assertNull(blocks[1].getParent());
		assertNull(grid.getNodeFromKey(1, 0));
		assertEquals(CCGridMatrixLayer.NODES_MAP_NULL, grid.getNodesMap()[1][0]);
		// Resets every map value, occupied or not.
		grid.clearTable();
		assertTrue(grid.getChildren().isEmpty());
		for (int[] column : grid.getNodesMap())
			for (int value : column)
				assertEquals(CCGridMatrixLayer.NODES_MAP_NULL, value);
	}

	@Test
	public void gridMapsAPointToTheCellItLiesInWhenCellsAreNotWholeNumbers() {
		start();
		CCGridMatrixLayer grid = new CCGridMatrixLayer(40, 150, 500, 450); // 3 x 5 cells of 166.7 x 90
		grid.setMatrixSize(3, 5);
		// x 372.5 is just left of column 2's start at 40 + 2 × 166.67 ≈ 373.33, and y 240 = 600 −
		// 4 × 90 is the edge shared by rows 3 and 4; the point must land in (1, 3).
		assertEquals(CCIntegerPair.key(1, 3), grid.convertToGridKey(CGPoint.ccp(372.5f, 240)));
		assertEquals(grid.getPointFromKey(CCIntegerPair.key(1, 3)).toString(), grid.convertToGridPoint(CGPoint.ccp(372.5f, 240)).toString());
		// 499 / 166.67 ≈ 2.99 and (600 − 160) / 90 ≈ 4.9: the last cell.
		assertEquals(CCIntegerPair.key(2, 4), grid.convertToGridKey(CGPoint.ccp(539, 160)));
	}

	@Test
	public void gridSwapMovesTheValuesAndAnEmptyCellStaysEmpty() {
		start();
		CCGridMatrixLayer grid = new CCGridMatrixLayer(0, 0, 300, 300);
		grid.setMatrixSize(3, 3);
		grid.addChildToGrid(new CCNode(), 1, 0, 4);
		CCNode sixteen = new CCNode();
		grid.addChildToGrid(sixteen, 0, 1, 16);
		grid.swapMatrixNode(1, 0, 0, 1);
		assertEquals(16, grid.getNodeMapValue(CCIntegerPair.key(1, 0)));
		assertEquals(4, grid.getNodeMapValue(CCIntegerPair.key(0, 1)));
		// Swapping with an empty cell moves node and value across and leaves (1, 0) empty.
		grid.swapMatrixNode(1, 0, 2, 2);
		assertSame(sixteen, grid.getNodeFromKey(2, 2));
		assertEquals(16, grid.getNodeMapValue(CCIntegerPair.key(2, 2)));
		assertEquals(CCGridMatrixLayer.NODES_MAP_NULL, grid.getNodeMapValue(CCIntegerPair.key(1, 0)));
		assertFalse(grid.getTableNodes().containsKey(CCIntegerPair.key(1, 0)));
		// With 100-point cells, (250, 50) lies in x 200..300 and the bottom row: key (2, 2).
		assertSame(sixteen, grid.getNodeOnPoint(CGPoint.ccp(250, 50)));
		assertEquals(CCIntegerPair.key(2, 2), grid.getKeyOnPoint(CGPoint.ccp(250, 50)));
		grid.setMatrixNodeScaleFactor(0.5f);
		grid.clearTable();
		assertTrue(grid.getChildren().isEmpty());
	}

	@Test
	public void clearedGridFillsFromTheFirstCellAgain() {
		start();
		CCGridMatrixLayer grid = new CCGridMatrixLayer(0, 0, 300, 300);
		grid.setMatrixSize(3, 3);
		grid.addChildToGrid(new CCNode(), 1);
		grid.clearTable();
		CCNode node = new CCNode();
		// The keyless fill starts again at (0, 0).
		grid.addChildToGrid(node, 2);
		assertSame(node, grid.getNodeFromKey(0, 0));
		assertEquals(1, grid.getAllNodesInGrid().size());
	}

	@Test
	public void listTakesNoTapThatBeganOutsideItsViewport() {
		start();
		CCScene scene = CCScene.node();
		scene.addChild(new TestScene() {
			@Override
			public void onItemClicked(int position) {
				clicked.add(position);
			}
		});
		CCDirector.sharedDirector().replaceScene(scene);
		tap(300, 30); // below the viewport, on the clipped part of row 9
		// After the 500 point scroll, row 4 spans 1084..984 and row 5 spans 984..884.
		drag(200, 700); // row 4 now lies behind the "Hello World" label, above the viewport
		tap(300, 1012);
		assertEquals("[]", clicked.toString());
		tap(300, 934);
		assertEquals("[5]", clicked.toString());
	}

	@Test
	public void homeKeepsOneTitleAndOneBackground() {
		start();
		CCSceneHome home = find(CCSceneHome.class).get(0);
		CCNode title = new CCNode(), bg = new CCNode();
		home.setTitleNode(title, CGPoint.ccp(300, 800));
		home.setBGNode(bg, CGPoint.ccp(300, 512));
		assertSame(title, home.getTitleNode());
		assertSame(bg, home.getBGNode());
		// Each sprite setter takes the place of the node set before, which leaves the scene.
		home.setTitleNodeSprite("icons/gear.png", CGPoint.ccp(300, 800));
		home.setBGNodeSprite("icons/menu.png", CGPoint.ccp(300, 512));
		assertNull(title.getParent());
		assertNull(bg.getParent());
		assertSame(home, home.getTitleNode().getParent());
		// The background comes earlier in child order, so it draws under the title.
		assertTrue(home.getChildren().indexOf(home.getBGNode()) < home.getChildren().indexOf(home.getTitleNode()));
	}

	@Test
	public void soundButtonTogglesWhatShowsAndHitsAroundItsPosition() {
		start();
		CCSoundButton button = CCSoundButton.soundButton("icons/sound_on.png", "icons/sound_off.png");
		button.setPosition(500, 900);
		// toggle returns the new state; on shows only the on sprite.
		assertTrue(button.toggle());
		assertTrue(button.onSprite.getVisible() && !button.offSprite.getVisible());
		assertFalse(button.toggle());
		assertTrue(!button.onSprite.getVisible() && button.offSprite.getVisible());
		CGRect box = button.getBoundingBox();
		// 96 x 96 around (500, 900): 500 − 48 = 452 and 900 − 48 = 852, so hits reach up to y 948.
		assertEquals("[(452.0, 852.0) (96.0 x 96.0)]", box.toString());
		assertTrue(Env.contains(CGPoint.ccp(540, 940), button));
		// y 950 is 2 above the top edge.
		assertFalse(Env.contains(CGPoint.ccp(500, 950), button));
	}
}
