// Stand-in for the cocos2d-android engine: changes the colour of a CCRGBAProtocol node to a colour.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

public class CCTintTo extends CCIntervalAction {
	private final ccColor3B to;
	private ccColor3B from;

	protected CCTintTo(float d, ccColor3B color) {
		super(d);
		to = new ccColor3B(color);
	}

	public static CCTintTo action(float d, ccColor3B color) {
		return new CCTintTo(d, color);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		if (node instanceof CCRGBAProtocol)
			from = new ccColor3B(((CCRGBAProtocol) node).getColor());
	}

	@Override
	public void update(float t) {
		if (target instanceof CCRGBAProtocol)
			((CCRGBAProtocol) target).setColor(new ccColor3B(Math.round(from.r + (to.r - from.r) * t),
					Math.round(from.g + (to.g - from.g) * t), Math.round(from.b + (to.b - from.b) * t)));
	}
}
