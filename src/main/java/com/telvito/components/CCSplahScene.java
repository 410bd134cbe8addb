/*
 * Splash layer that centers an image on a solid background, fades it in over 1 second, holds it 1
 * second, then fades it out over 0.5 seconds. It then replaces the running scene with the given
 * next scene. scene() wraps the layer in a new scene for the director.
 */
package com.telvito.components;

import com.google.gameutils.Env;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor4B;

public class CCSplahScene extends CCColorLayer {
	
	CCScene nextScene;
	CCSprite sprite;

	public static CCScene scene(ccColor4B bgColor, String img, CCScene nextScene) {
		CCScene scene = CCScene.node();
		
		CCLayer layer = new CCSplahScene(bgColor, img, nextScene);
		
		scene.addChild(layer);
		return scene;
	}
	
	private CCSplahScene(ccColor4B bgColor, String img, CCScene nextScene) {
		super(bgColor);
		this.nextScene = nextScene;
		
		sprite = CCSprite.sprite(img);
		sprite.setPosition(Env.GameDisplayHelper.getCenterPoint());
		sprite.setOpacity(0);
		
		this.addChild(sprite);
		
		sprite.runAction(
				CCSequence.actions(
						CCFadeTo.action(1F, 255),
						CCDelayTime.action(1F),
						CCFadeOut.action(0.5F),
						CCCallFunc.action(this, "replace")
				)
		);
	}
	
	/**
	 * The CCCallFunc at the end of the splash sequence looks this method up by name, so renaming
	 * it or making it non-public stops the transition.
	 */
	public void replace() {
		CCDirector.sharedDirector().replaceScene(nextScene);
	}
}
