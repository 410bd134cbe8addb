// Stand-in for the cocos2d-android engine: changes the opacity of a CCRGBAProtocol node to a value.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeTo extends CCIntervalAction {
	private final int fixedFrom, to;
	private int from;

	/** fixedFrom < 0 means: start from the node's current opacity. */
	protected CCFadeTo(float d, int fixedFrom, int to) {
		super(d);
		this.fixedFrom = fixedFrom;
		this.to = to;
	}

	public static CCFadeTo action(float d, int opacity) {
		return new CCFadeTo(d, -1, opacity);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		if (fixedFrom >= 0)
			from = fixedFrom;
		else if (node instanceof CCRGBAProtocol)
			from = ((CCRGBAProtocol) node).getOpacity();
	}

	@Override
	public void update(float t) {
		if (target instanceof CCRGBAProtocol)
			((CCRGBAProtocol) target).setOpacity(Math.round(from + (to - from) * t));
	}
}
