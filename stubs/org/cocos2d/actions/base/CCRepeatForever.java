// Stand-in for the cocos2d-android engine: restarts its inner action each time it ends, forever.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCFiniteTimeAction inner;

	protected CCRepeatForever(CCFiniteTimeAction inner) {
		this.inner = inner;
	}

	public static CCRepeatForever action(CCFiniteTimeAction inner) {
		return new CCRepeatForever(inner);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		inner.startWithTarget(node);
	}

	@Override
	public float step(float dt) {
		float left = inner.step(dt);
		// The guard keeps a zero-length inner action from looping without end within one frame.
		for (int i = 0; inner.isDone() && i < 100; i++) {
			inner.startWithTarget(target);
			if (left <= 0)
				break;
			left = inner.step(left);
		}
		return 0;
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
