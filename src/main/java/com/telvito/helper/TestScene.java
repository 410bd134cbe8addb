/*
 * Builds a scene holding one TestScene layer, which extends Test02 and adds a "Hello World" label
 * placed at the display centre shifted by (0, 500).
 */
package com.telvito.helper;

import com.google.gameutils.Env;
import com.telvito.helper.test.Test02;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCLabel;

public class TestScene extends Test02 {

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new TestScene();
		scene.addChild(layer);
		return scene;
	}

	public TestScene() {
		CCLabel lb = CCLabel.makeLabel("Hello World", "droidsans", 30);
		addChild(lb);
		lb.setPosition(Env.GameDisplayHelper.getCenterPointOffset(0, 500));
	}

}
