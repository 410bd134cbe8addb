/*
 * Static factories that create cocos2d nodes (bitmap-font labels, TTF labels, buttons, tiles and
 * sprites) and color them. Through setNode they can also place each node, start an action on it
 * and attach it to a parent. The class also wraps delayed actions and callbacks in a CCSequence,
 * and gates sound effects behind the static sound flag. block turns a tile value into a button
 * sized and colored from Colorset.
 */
package com.telvito.puzzle2048x;

import com.google.gameutils.Env;
import com.telvito.components.CCExtendedNode;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class Helper {
	public static final int BLOCK_BRICK = -1;
	public static final int BLOCK_SPAWNER = -2;
	private static String primaryBmFont = "Ravvi_";
	
	public static boolean sound = false;

	/**
	 * Each argument is optional. A null p keeps the node's current position, a null action runs
	 * nothing, and a null parent leaves the node unattached for the caller to add.
	 */
	private static CCNode setNode(CCNode parent, CCNode node, CGPoint p,
			CCAction action) {
		if (p != null) {
			node.setPosition(p);
		}
		if (action != null) {
			node.runAction(action);
		}
		if (parent != null) {
			parent.addChild(node);
		}
		return node;
	}

	public static CCBitmapFontAtlas bmFontp(CCNode parent, String msg,
			String fontSize, CGPoint p, CCAction action, ccColor3B color) {
		CCBitmapFontAtlas bmFont = CCBitmapFontAtlas.bitmapFontAtlas(
				msg, primaryBmFont + fontSize + ".fnt");
		bmFont.setColor(color);
		setNode(parent, bmFont, p, action);
		return bmFont;
	}

	public static CCLabel fontp(CCNode parent, String msg, String font,
			float fontSize, CGPoint p, CCAction action, ccColor3B color) {
		// The name is wrapped as "Fonts/" + font + ".ttf", so "raavib" opens "Fonts/raavib.ttf".
		CCLabel label = CCLabel.makeLabel(msg, "Fonts/" + font + ".ttf",
				fontSize);
		label.setColor(color);
		setNode(parent, label, p, action);
		return label;
	}
	
	public static CCExtendedNode btn(CCNode parent, float width, float height,
			CGPoint p, CCAction action, ccColor3B color, String msg,
			String font, float fontSize, ccColor3B fontColor) {
		CCExtendedNode node = new CCExtendedNode(width, height, 4f, 1);
		node.setColor(color);
		setNode(parent, node, p, action);
		if (msg != null) {
			// The label is centered and moved down by fontSize/7 to offset the font baseline, e.g.
			// 40 gives 5.7. fontp gets no parent, so the next addChild adds the label once.
			CCLabel labelFont = fontp(null, msg, font, fontSize, CGPoint.ccp(
					node.getContentSizeRef().width / 2, node.getContentSizeRef().height / 2 - fontSize/7f),
					null, fontColor);
			node.addChild(labelFont);
		}
		return node;
	}
	
	public static CCExtendedNode btnLeftAlign(CCNode parent, float width, float height,
			CGPoint p, CCAction action, ccColor3B color, String msg,
			String font, float leftMargin, float fontSize, ccColor3B fontColor) {
		CCExtendedNode node = new CCExtendedNode(width, height);
		node.setColor(color);
		setNode(parent, node, p, action);
		if (msg != null) {
			CCLabel labelFont = fontp(null, msg, font, fontSize, CGPoint.ccp(
					leftMargin, node.getContentSizeRef().height / 2 - fontSize/7f),
					null, fontColor);
			// The left anchor keeps the label's left edge at leftMargin from the button's left
			// side, whatever the text length.
			labelFont.setAnchorPoint(Env.GameDisplayHelper.getAnchorLeft());
			node.addChild(labelFont);
		}
		return node;
	}

	public static CCExtendedNode btn(CCNode parent, float width, float height,
			CGPoint p, CCAction action, ccColor3B color) {
		CCExtendedNode node = new CCExtendedNode(width, height, 4f, 1);
		node.setColor(color);
		setNode(parent, node, p, action);
		return node;
	}

	public static CCExtendedNode block(CCNode parent, float width,
			float height, CGPoint p, CCAction action, int blockNum) {
		// Scale factor against a 132 wide tile; the font sizes below apply at width 132 and grow
		// linearly with width.
		float blockSize = width/132f;
		float fontSize;
		
		kr.pe.lala.activity.utils.Env.log("blockSize:" + blockSize);

		// The size shrinks as the digit count grows: 1 or 2 digits get 60, 3 digits get 55, and 9
		// or more digits get 18. For example, width 132 and 2048 give 45 * 1 = 45, while width 264
		// and 16 give 60 * 2 = 120.
		if (blockNum >= 100000000)
			fontSize = 18f;
		else if (blockNum >= 10000000)
			fontSize = 22f;
		else if (blockNum >= 1000000)
			fontSize = 26f;
		else if (blockNum >= 100000)
			fontSize = 30f;
		else if (blockNum >= 10000)
			fontSize = 35f;
		else if (blockNum >= 1000)
			fontSize = 45f;
		else if (blockNum >= 100)
			fontSize = 55f;
		else
			fontSize = 60f;

		fontSize *= blockSize;
		
		// Negative values such as BLOCK_BRICK get no label because msg is null. All other values
		// show their number, including 0. Both Colorset maps are looked up with blockNum.
		return (blockNum<0) ? btn(parent, width, height, p, action,
				Colorset.blockColorMap.get(blockNum), null, "raavib",
				fontSize, Colorset.blockTextColorMap.get(blockNum))
				:
					btn(parent, width, height, p, action,
							Colorset.blockColorMap.get(blockNum), "" + blockNum, "raavib",
							fontSize, Colorset.blockTextColorMap.get(blockNum));
	}

	public static CCSprite sprite(CCNode parent, String img, CGPoint p,
			CCAction action, ccColor3B color) {
		CCSprite sprite = CCSprite.sprite(img);
		if (color != null) {
			sprite.setColor(color);
		}
		// Unlike setNode, this method uses parent without a null check, so a parent is required.
		sprite.setPosition(p);
		if (action != null) {
			sprite.runAction(action);
		}
		parent.addChild(sprite);
		return sprite;
	}

	public static void delayAction(CCNode target, float delay,
			CCFiniteTimeAction action) {
		target.runAction(CCSequence.actions(CCDelayTime.action(delay),
				action));
	}

	public static void delayFunc(CCNode target, float delay, String selector) {
		// selector names a method on target that is called by name after delay seconds. Renaming
		// that method breaks the call without a compile error.
		target.runAction(CCSequence.actions(CCDelayTime.action(delay),
				CCCallFunc.action(target, selector)));
	}
	
	public static void preload(int id){
		// Preloading ignores the sound flag, so effects are loaded even while sound is off.
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), id);
	}
	
	public static void play(int id){
		// sound starts as false, so nothing plays until some code sets Helper.sound to true.
		if(sound){
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), id);
		}
	}
}
