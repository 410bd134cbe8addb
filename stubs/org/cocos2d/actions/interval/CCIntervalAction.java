// Stand-in for the cocos2d-android engine: an action that runs over its duration, driven by update(t) with t from 0 to 1.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
	protected float elapsed;
	private boolean done;

	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		elapsed = 0;
		done = false;
	}

	@Override
	public float step(float dt) {
		if (done)
			return dt;
		elapsed += dt;
		// A tiny tolerance so that summed frame times that fall just short still end the action.
		if (elapsed >= duration - 1e-4f) {
			done = true;
			update(1);
			return Math.max(0, elapsed - duration);
		}
		update(elapsed / duration);
		return 0;
	}

	@Override
	public boolean isDone() {
		return done;
	}

	/** Applies the state at fraction t (0..1) of the duration. */
	public abstract void update(float t);
}
