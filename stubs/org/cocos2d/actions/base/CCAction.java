// Stand-in for the cocos2d-android engine: an action that changes a node over frames.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	/** Starts (or restarts) the action afresh on the node. */
	public void startWithTarget(CCNode node) {
		target = node;
	}

	public CCNode getTarget() {
		return target;
	}

	/** Advances by dt seconds; returns the time left over once the action has finished, else 0. */
	public abstract float step(float dt);

	public abstract boolean isDone();
}
