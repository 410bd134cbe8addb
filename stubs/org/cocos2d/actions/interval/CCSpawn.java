// Stand-in for the cocos2d-android engine: runs actions at the same time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private float elapsed;

	protected CCSpawn(CCFiniteTimeAction... actions) {
		this.actions = actions;
		for (CCFiniteTimeAction a : actions)
			duration = Math.max(duration, a.getDuration());
	}

	public static CCSpawn actions(CCFiniteTimeAction... actions) {
		return new CCSpawn(actions);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		elapsed = 0;
		for (CCFiniteTimeAction a : actions)
			a.startWithTarget(node);
	}

	@Override
	public float step(float dt) {
		elapsed += dt;
		for (CCFiniteTimeAction a : actions)
			if (!a.isDone())
				a.step(dt);
		return isDone() ? Math.max(0, Math.min(dt, elapsed - duration)) : 0;
	}

	@Override
	public boolean isDone() {
		for (CCFiniteTimeAction a : actions)
			if (!a.isDone())
				return false;
		return true;
	}
}
