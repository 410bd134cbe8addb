/*
 * Starts the app to the home screen and checks the full-screen flag, the letterboxed surface size
 * and the single home scene. It then walks the scene tree and prints each button, label and image
 * in game coordinates.
 */
package com.telvito.puzzle2048x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.FrameLayout;

import com.telvito.components.CCExtendedNode;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

/**
 * Job 1, the start; it also prints what the home screen shows, since the renderer is a stand-in
 * (README: mvn -q test -Dtest=StartTest).
 */
public class StartTest extends GameTestBase {

	@Test
	public void startShowsTheHomeScreenLetterboxed() {
		startHome();
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FrameLayout surfaceParent = activity.findViewById(R.id.surfaceParent);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceParent.getLayoutParams();
		// Robolectric's 320 x 470 screen is wider than 600:1024, so the height is filled.
		assertEquals(470, lp.height);
		// In integer arithmetic, 470 * 600 / 1024 is 282000 / 1024, which is 275.
		assertEquals(470 * 600 / 1024, lp.width);
		assertTrue(activity.findViewById(R.id.adContainer) != null);
		assertEquals(1, find(SceneHome.class).size());

		System.out.println("Home screen (game coordinates, 600 x 1024, origin bottom left):");
		print(CCDirector.sharedDirector().getRunningScene(), 0, 0);
		assertTrue(texts().contains("Number puzzle Game"));
	}

	/**
	 * Adds each parent's position to x and y on the way down. A CCExtendedNode with children
	 * prints as one button, named by its first child's text or "icon". The walk goes deeper only
	 * into nodes that are neither a button, a label nor an image.
	 */
	private static void print(CCNode node, float x, float y) {
		for (CCNode child : node.getChildren()) {
			CGPoint p = child.getPosition();
			if (child instanceof CCExtendedNode && !child.getChildren().isEmpty()) {
				CCNode inside = child.getChildren().get(0);
				String what = inside instanceof CCLabel ? "\"" + ((CCLabel) inside).getString() + "\"" : "icon";
				System.out.printf("  button %s at (%.0f, %.0f), %.0f x %.0f%n", what, x + p.x, y + p.y,
						child.getContentSize().width, child.getContentSize().height);
			} else if (child instanceof CCLabel) {
				System.out.printf("  label \"%s\" at (%.0f, %.0f)%n", ((CCLabel) child).getString(), x + p.x, y + p.y);
			} else if (child instanceof CCSprite) {
				System.out.printf("  image at (%.0f, %.0f)%n", x + p.x, y + p.y);
			} else {
				print(child, x + p.x, y + p.y);
			}
		}
	}
}
