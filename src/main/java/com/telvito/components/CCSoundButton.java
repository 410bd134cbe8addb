/*
 * Two-state button built from an on sprite and an off sprite, stacked at the node's origin; on(),
 * off() and toggle() show exactly one of them. Both sprites stay visible until one of those is
 * first called.
 */
package com.telvito.components;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSoundButton extends CCNode {
	CCSprite onSprite, offSprite;
	boolean on;
	
	public CCSoundButton(String on, String off) {
		onSprite = CCSprite.sprite(on);
		offSprite = CCSprite.sprite(off);
		this.addChild(onSprite);
		this.addChild(offSprite);
	}
	
	public static CCSoundButton soundButton(String onSpriteImg, String offSpriteImg) {
		return new CCSoundButton(onSpriteImg, offSpriteImg);
	}
	
	/**
	 * Uses the box of the sprite matching the on flag. That box is local to this node, so the
	 * node's position is added to place it in the parent's space; this node's scale and rotation
	 * are not applied.
	 */
	public CGRect getBoundingBox() {
		CGRect bbox;
		if(on) bbox = onSprite.getBoundingBox();
		else bbox = offSprite.getBoundingBox();
		
		bbox.origin.x += this.getPositionRef().x;
		bbox.origin.y += this.getPositionRef().y;
		return bbox;
	}
	
	public void on() {
		on = true;
		onSprite.setVisible(true);
		offSprite.setVisible(false);
	}
	
	public void off() {
		on = false;
		onSprite.setVisible(false);
		offSprite.setVisible(true);
	}
	
	public boolean toggle() {
		if(on) off();
		else on();
		return on;
	}
	
	public boolean getOn() {
		return on;
	}
	
	public void setColor(ccColor3B color) {
		onSprite.setColor(color);
		offSprite.setColor(color);
	}
	
	public void setOpacity(int opacity) {
		onSprite.setOpacity(opacity);
		offSprite.setOpacity(opacity);
	}
	
}
