// Stand-in for the cocos2d-android engine: turns a node to an angle in degrees.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCIntervalAction {
	private final float end;
	private float start;

	protected CCRotateTo(float d, float angle) {
		super(d);
		end = angle;
	}

	public static CCRotateTo action(float d, float angle) {
		return new CCRotateTo(d, angle);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		start = node.getRotation();
	}

	@Override
	public void update(float t) {
		// Turns straight from start to end, with no shorter-way wrap past 180 degrees as cocos2d
		// does.
		target.setRotation(start + (end - start) * t);
	}
}
