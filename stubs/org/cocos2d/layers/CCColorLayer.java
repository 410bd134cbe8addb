// Stand-in for the cocos2d-android engine: a layer filled with a colour (colour and opacity are kept, nothing is drawn).
package org.cocos2d.layers;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer implements CCRGBAProtocol {
	private ccColor3B color;
	private int opacity;
	private boolean opacityModifyRGB;

	public CCColorLayer(ccColor4B c) {
		color = new ccColor3B(c.r, c.g, c.b);
		opacity = c.a;
	}

	public CCColorLayer(ccColor4B c, float w, float h) {
		this(c);
		setContentSize(w, h);
	}

	public static CCColorLayer node(ccColor4B c, float w, float h) {
		return new CCColorLayer(c, w, h);
	}

	public void setColor(ccColor3B c) {
		color = new ccColor3B(c);
	}

	public ccColor3B getColor() {
		return new ccColor3B(color);
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacityModifyRGB(boolean b) {
		opacityModifyRGB = b;
	}

	public boolean doesOpacityModifyRGB() {
		return opacityModifyRGB;
	}
}
