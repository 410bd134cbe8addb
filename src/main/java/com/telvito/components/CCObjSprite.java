/*
 * A sprite that carries an attached object of any type; the static sprite factory returns this
 * subclass, typed as a plain CCSprite.
 */
package com.telvito.components;

import org.cocos2d.nodes.CCSprite;

public class CCObjSprite extends CCSprite {
	
	Object obj;
	
	public static CCSprite sprite(String img) {
		return createObjSprite(img);
	}
	
	public static CCObjSprite createObjSprite(String image) {
		return new CCObjSprite(image);
	}

	public CCObjSprite(String image) {
		super(image);
	}
	
	public void setDataObject(Object o) {
		this.obj = o;
	}
}
