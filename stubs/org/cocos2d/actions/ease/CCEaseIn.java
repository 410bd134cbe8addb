// Stand-in for the cocos2d-android engine: runs an interval action with time eased as t^rate.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseIn extends CCIntervalAction {
	private final CCIntervalAction inner;
	private final float rate;

	protected CCEaseIn(CCIntervalAction inner, float rate) {
		super(inner.getDuration());
		this.inner = inner;
		this.rate = rate;
	}

	public static CCEaseIn action(CCIntervalAction inner, float rate) {
		return new CCEaseIn(inner, rate);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		inner.startWithTarget(node);
	}

	@Override
	public void update(float t) {
		inner.update((float) Math.pow(t, rate));
	}
}
