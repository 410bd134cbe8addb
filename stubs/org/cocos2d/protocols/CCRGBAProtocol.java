// Stand-in for the cocos2d-android engine: nodes that take a colour and an opacity.
package org.cocos2d.protocols;

import org.cocos2d.types.ccColor3B;

public interface CCRGBAProtocol {
	void setColor(ccColor3B color);

	ccColor3B getColor();

	void setOpacity(int opacity);

	int getOpacity();

	void setOpacityModifyRGB(boolean value);

	boolean doesOpacityModifyRGB();
}
