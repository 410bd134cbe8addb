/*
 * Exercises the helper utilities inside a running game. It covers a button action that calls a
 * layer method by name and pops up a timed alert, and colour parsing and printing. It also covers
 * hit tests over several nodes, stored game data and preferences with typed getters and defaults,
 * and the debug scenes. show() wraps a layer in a new scene and makes it the running one.
 */
package com.telvito.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gameutils.Env;
import com.telvito.components.CCExtendedNode;
import com.telvito.helper.test.LanguageLocaleTest;
import com.telvito.helper.test.Test01;
import com.telvito.puzzle2048x.GameTestBase;
import com.telvito.puzzle2048x.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.junit.Test;

/** Job 18: the helpers; job 19: the debug scenes. */
public class HelpersTest extends GameTestBase {

	private static CCNode show(CCNode layer) {
		CCScene scene = CCScene.node();
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(scene);
		return layer;
	}

	@Test
	public void buttonActionCallsBackByNameAndTheAlertComesAndGoes() {
		start(); // the home scene sets the shared button action
		CCLayer layer = (CCLayer) show(new CCLayer() {
			public void saved() {
				Env.alert(this, "Saved");
			}
		});
		layer.setIsTouchEnabled(true);
		CCExtendedNode button = new CCExtendedNode(200, 80);
		layer.addChild(button);
		// Runs saved() on the layer by name; touch on the layer is off as soon as the action
		// starts.
		button.runAction(CCActionHelper.getBtnAction(layer, "saved", false));
		assertFalse(layer.isTouchEnabled());
		// Alert timeline: nothing at 0.35 s, shown at 0.5 s, still up at 1.95 s, gone by 2.2 s.
		idle(0.35);
		assertEquals("[]", texts().toString());
		idle(0.15);
		assertEquals("[Saved]", texts().toString());
		idle(1.45);
		assertEquals("[Saved]", texts().toString());
		idle(0.25);
		assertEquals("[]", texts().toString());
	}

	@Test
	public void coloursParseAndPrint() {
		String blue = "ccColor3B(51, 102, 153)";
		assertEquals(blue, Env.rgb(0x336699).toString());
		assertEquals(blue, Env.rgb("#336699").toString());
		assertEquals(blue, Env.rgb("336699").toString());
		// Bad hex digits or an empty string give black.
		assertEquals("ccColor3B(0, 0, 0)", Env.rgb("#33GG99").toString());
		assertEquals("ccColor3B(0, 0, 0)", Env.rgb("").toString());
		ccColor3B c = Env.rgb(1, 171, 254);
		// Each channel prints as two upper-case hex digits, 1 as 01, 171 as AB, 254 as FE; parsing
		// the result gives the colour back.
		assertEquals("#01ABFE", Env.toColorString(c));
		assertEquals(c.toString(), Env.rgb(Env.toColorString(c)).toString());
	}

	private static CCNode box(float x, float y) {
		CCExtendedNode node = new CCExtendedNode(100, 100);
		node.setPosition(x, y);
		return node;
	}

	@Test
	public void hitTestsGiveTheFirstNodeHitAndSkipNulls() {
		CCNode a = box(50, 50), b = box(100, 100), far = box(400, 400);
		CGPoint p = CGPoint.ccp(75, 75);
		// Index of the first node in argument order that holds the point: b at 1 wins although a
		// also holds (75, 75).
		assertEquals(1, Env.contains(p, far, b, a));
		// Nulls are skipped but still counted, so a is at 2.
		assertEquals(2, Env.contains(p, null, far, a, b));
		assertEquals(-1, Env.contains(CGPoint.ccp(200, 10), a, b, far));
		assertFalse(Env.contains(p, (CCNode) null));
	}

	@Test
	public void gameDataKeepsBase64AndFallsBackToDefaults() {
		GameData data = new GameData();
		data.put("score", 2048);
		data.put("time", 12345678901L);
		data.put("ratio", 0.5);
		data.put("sound", true);
		data.put("name", "x1");
		// get gives the raw stored text, not the number; trim() ignores any trailing line break.
		assertEquals("MjA0OA==", data.get("score").trim());
		assertEquals("x1", data.getString("name", "-"));
		assertEquals(2048, (int) data.getInteger("score", 0));
		assertEquals(12345678901L, (long) data.getLong("time", 0));
		assertEquals(0.5, data.getDouble("ratio", 0), 0);
		assertEquals(0.5f, data.getFloat("ratio", 0), 0);
		assertTrue(data.getBoolean("sound", false));
		// A boolean reads back as the text true.
		assertEquals("true", data.getString("sound", "-"));
		assertEquals("-", data.getString("missing", "-"));
		assertTrue(data.getBoolean("missing", true));
		assertEquals(7, (int) data.getInteger("missing", 7));
		// A stored value of another type gives the default: "true" as integer or float, 0.5 as
		// long.
		assertEquals(7, (int) data.getInteger("sound", 7));
		assertEquals(3L, (long) data.getLong("ratio", 3));
		assertEquals(1.5f, data.getFloat("sound", 1.5f), 0);
	}

	@Test
	public void prefsKeepBase64AndStageKeys() {
		start();
		// Preferences live in the private file named after the package.
		SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
		MainActivity.putPref("coins", 120);
		assertEquals("MTIw", prefs.getString("coins", null).trim());
		assertEquals(120, (int) MainActivity.getPrefInteger("coins", 0));
		assertEquals(120L, (long) MainActivity.getPrefLong("coins", 0L));
		assertEquals("none", MainActivity.getPrefString("absent", "none"));
		assertEquals(5, (int) MainActivity.getPrefInteger("absent", 5));
		MainActivity.putPref("name", "abc");
		// Text that does not parse as a number gives the default.
		assertEquals(5, (int) MainActivity.getPrefInteger("name", 5));
		assertEquals(2.5, MainActivity.getPrefDouble("name", 2.5), 0);
		MainActivity.setStageStars("Beginner", 3, 2);
		MainActivity.setStageCleared("Beginner", 3, true);
		MainActivity.setStageHighscore("Beginner", 3, 512);
		assertEquals(2, MainActivity.getStageStars("Beginner", 3));
		assertTrue(MainActivity.getStageCleared("Beginner", 3));
		assertEquals(512, MainActivity.getStageHighscore("Beginner", 3));
		// Unset stages or modes give 0 or false.
		assertEquals(0, MainActivity.getStageStars("Beginner", 4));
		assertFalse(MainActivity.getStageCleared("Normal", 3));
		// Keys are kind, mode name and stage number joined by dots; each raw entry holds the
		// encoded value.
		assertEquals("Mg== dHJ1ZQ== NTEy", prefs.getString("stars.Beginner.3", null).trim() + " "
				+ prefs.getString("cleared.Beginner.3", null).trim() + " " + prefs.getString("highscore.Beginner.3", null).trim());
	}

	@Test
	public void debugScenesShowWhatTheyDemonstrate() {
		start();
		final List<Integer> clicked = new ArrayList<Integer>();
		CCNode testScene = show(new TestScene() {
			@Override
			public void onItemClicked(int position) {
				clicked.add(position);
			}
		});
		CCLabel hello = find(CCLabel.class).get(0);
		// 12 below the 1024 top of the frame, and the last child, so it draws above the rows.
		assertEquals("Hello World (300.0, 1012.0)", hello.getString() + " " + hello.getPosition());
		assertEquals(testScene.getChildren().size() - 1, testScene.getChildren().indexOf(hello));
		assertEquals(21, find(CCExtendedNode.class).size()); // the backdrop and 20 rows
		// Rows are 100 high from y 984, so 834 lies in row 1.
		tap(300, 834);
		assertEquals("[1]", clicked.toString());

		show(new Test01());
		// After 3.1 s: the first node has turned to 120 degrees, the second is blue, the third is
		// at opacity 100.
		idle(3.1);
		List<CCExtendedNode> nodes = find(CCExtendedNode.class);
		assertEquals(120, nodes.get(0).getRotation(), 0.01);
		assertEquals(ccColor3B.ccBLUE.toString(), nodes.get(1).getColor().toString());
		assertEquals(100, nodes.get(2).getOpacity());

		show(new LanguageLocaleTest());
		Locale l = Locale.getDefault();
		// Four labels, each a Locale method name and its result for the default locale, in this
		// order.
		assertEquals(Arrays.asList("getLanguage:" + l.getLanguage(), "getCountry:" + l.getCountry(),
				"getDisplayName:" + l.getDisplayName(), "getDisplayCountry:" + l.getDisplayCountry()), texts());
	}
}
