// Stand-in for the cocos2d-android engine: runs actions one after another; each starts afresh when reached.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int index;

	protected CCSequence(CCFiniteTimeAction... actions) {
		this.actions = actions;
		for (CCFiniteTimeAction a : actions)
			duration += a.getDuration();
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		index = 0;
		if (actions.length > 0)
			actions[0].startWithTarget(node);
	}

	@Override
	public float step(float dt) {
		float left = dt;
		while (index < actions.length) {
			left = actions[index].step(left);
			if (!actions[index].isDone())
				return 0;
			if (++index < actions.length)
				actions[index].startWithTarget(target);
		}
		return left;
	}

	@Override
	public boolean isDone() {
		return index >= actions.length;
	}
}
