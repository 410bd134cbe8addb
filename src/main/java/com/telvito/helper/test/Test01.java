/*
 * Test layer that builds three 100 by 100 red nodes in a row, 100 units apart around the screen
 * center. Each node gets a different 3 second animation: a rotation, a tint and a fade. Touches
 * are enabled so that a touch landing on the left node logs its coordinates.
 */
package com.telvito.helper.test;

import android.view.MotionEvent;

import com.google.gameutils.Env;
import com.telvito.components.CCExtendedNode;

import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCTintTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class Test01 extends CCLayer {
	CCExtendedNode node1, node2, node3, node4;

	public Test01() {
		setIsTouchEnabled(true);

		node1 = makeTestNode(100, 100, ccColor3B.ccRED, Env.GameDisplayHelper
				.getCenterPointOffset(-100, 0));
		// CCRotateTo turns to the absolute angle of 120 degrees rather than by 120, and the
		// CCFadeTo below targets opacity 100 out of 255.
		node1.runAction(CCRotateTo.action(3f, 120));
		addChild(node1);

		node2 = makeTestNode(100, 100, ccColor3B.ccRED, Env.GameDisplayHelper
				.getCenterPointOffset(0, 0));
		node2.runAction(CCTintTo.action(3f, ccColor3B.ccBLUE));
		addChild(node2);

		node3 = makeTestNode(100, 100, ccColor3B.ccRED, Env.GameDisplayHelper
				.getCenterPointOffset(100, 0));
		node3.runAction(CCFadeTo.action(3f, 100));
		addChild(node3);

	}

	@Override
	public boolean ccTouchesBegan(MotionEvent me) {
		CGPoint p = Env.convert(me);
		if (Env.contains(p, node1)) {
			Env.log("touched x:" + p.x + " y:" + p.y);
		}
		return super.ccTouchesBegan(me);
	}

	/**
	 * Returns an unattached node; the caller adds it with addChild.
	 */
	public CCExtendedNode makeTestNode(float width, float height,
			ccColor3B color, CGPoint initialPoint) {
		CCExtendedNode rc = new CCExtendedNode(width, height);
		rc.setColor(color);
		rc.setPosition(initialPoint);
		return rc;
	}
}
