package com.telvito.components;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.ccColor3B;

/**
 * Handy tool combining a colored CCExtendedNode background with a CCBitmapFontAtlas to show text clearly.
 */
public class CCBLabel extends CCExtendedNode {

	/**
	 * Load BitmapFont to display text
	 */
	CCBitmapFontAtlas bLabel;

	/**
	 * Empty label with background colorized
	 * 
	 * @param width
	 * @param height
	 */
	public CCBLabel(float width, float height) {
		// Plain rectangle background with no sprite and no text until initBLabel is called.
		super(width, height);
	}

	/**
	 * Empty label with background colorized and rounded corners. Stroke is also supported for this label.
	 * 
	 * @param width
	 * @param height
	 * @param radian
	 * @param roundVertices
	 */
	public CCBLabel(float width, float height, float radian, int roundVertices) {
		super(width, height, radian, roundVertices);
	}

	/**
	 * Colorized label with bitmap <code>img</code> on top.
	 * 
	 * @param img
	 * @param width
	 * @param height
	 */
	public CCBLabel(String img, float width, float height) {
		super(width, height);
		
		// Hides the colored background so only the sprite shows; runs before the sprite exists, so
		// only this node's alpha changes.
		setOpacity(0);
		
		// The sprite sits in the node center and is tinted by setColor, not faded by the opacity
		// override here.
		sprite = CCSprite.sprite(img);
		sprite.setPosition(width / 2, height / 2);
		
		addChild(sprite);
	}
	
	public CCBLabel(String img, float width, float height, float radian, int roundVertices) {
		super(width, height, radian, roundVertices);
		
		setOpacity(0);
		
		sprite = CCSprite.sprite(img);
		sprite.setPosition(width / 2, height / 2);
		
		addChild(sprite);
	}
	
	/**
	 * Creates the bitmap font label, centered in this node.
	 * 
	 * @param fnt
	 * @param string
	 */
	public void initBLabel(String fnt, String string) {
		// Calling this twice adds a second atlas child; only the newest is kept in bLabel.
		bLabel = CCBitmapFontAtlas.bitmapFontAtlas(string, fnt);
		addChild(bLabel);
		bLabel.setPosition(getContentSizeRef().width / 2, getContentSizeRef().height / 2);
	}

	/**
	 * Change label text
	 * 
	 * @param string
	 */
	public void setBLabel(String string) {
		// Text, color and opacity changes are ignored until initBLabel has run.
		if (bLabel != null)
			bLabel.setString(string);
	}

	public void setBLabelColor(ccColor3B color) {
		if (bLabel != null)
			bLabel.setColor(color);
	}

	public CCBitmapFontAtlas getBLabel() {
		return bLabel;
	}

	public void setOpacity(int opacity) {
		// The base call already reaches bLabel as a child, so bLabel receives the opacity twice.
		super.setOpacity(opacity);

		if (bLabel != null)
			bLabel.setOpacity(opacity);
	}

	CCSprite sprite;
	
	@Override
	public void setColor(ccColor3B color) {
		super.setColor(color);
		
		if(sprite != null)
			sprite.setColor(color);
	}
}
