/*
 * List layer filled at construction with twenty 500 by 100 items, each with a random color and a
 * one unit blue stroke. The items sit inside a viewport inset by 40 from the display viewport.
 * Tapping an item only logs its position.
 */
package com.telvito.helper.test;

import com.google.gameutils.Env;
import com.telvito.components.CCExtendedNode;
import com.telvito.components.CCVerticalListViewLayer;

import java.util.Random;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class Test02 extends CCVerticalListViewLayer {

	public Test02() {
		setViewport(Env.GameDisplayHelper.makeMarginedRect(Env.GameDisplayHelper.getViewport(), 40f));

		for(int i=0; i<20; i++){
			CCExtendedNode node = new CCExtendedNode(500, 100);
			// Each channel falls from 0 to 255 inclusive, since nextInt(256) never returns 256.
			node.setColor(ccColor3B.ccc3(new Random().nextInt(256), new Random().nextInt(256), new Random().nextInt(256)));
			node.setStroke(1, ccColor3B.ccBLUE, 255);
			addItem(node);
		}
	}

	public CCExtendedNode makeTestNode(float width, float height,
			ccColor3B color, CGPoint initialPoint) {
		CCExtendedNode rc = new CCExtendedNode(width, height);
		rc.setColor(color);
		rc.setPosition(initialPoint);
		return rc;
	}

	@Override
	public void onItemClicked(int position) {
		kr.pe.lala.activity.utils.Env.log("on item clicked " + position);
	}
	
}
