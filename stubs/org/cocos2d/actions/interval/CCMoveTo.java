// Stand-in for the cocos2d-android engine: moves a node in a straight line to a position.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
	protected CGPoint from, to;
	private final CGPoint end;

	protected CCMoveTo(float d, CGPoint end) {
		super(d);
		this.end = new CGPoint(end.x, end.y);
	}

	public static CCMoveTo action(float d, CGPoint end) {
		return new CCMoveTo(d, end);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		from = node.getPosition();
		to = end;
	}

	@Override
	public void update(float t) {
		target.setPosition(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
	}
}
