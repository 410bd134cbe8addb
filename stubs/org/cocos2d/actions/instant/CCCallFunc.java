// Stand-in for the cocos2d-android engine: calls a public no-argument method, by name, on a target.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
	private final Object callee;
	private final String selector;
	private boolean done;

	protected CCCallFunc(Object callee, String selector) {
		this.callee = callee;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		done = false;
	}

	@Override
	public float step(float dt) {
		if (!done) {
			done = true;
			execute();
		}
		return dt;
	}

	@Override
	public boolean isDone() {
		return done;
	}

	/** Exceptions thrown by the method surface as RuntimeExceptions. */
	public void execute() {
		try {
			Method m = callee.getClass().getMethod(selector);
			m.setAccessible(true);
			m.invoke(callee);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException)
				throw (RuntimeException) c;
			if (c instanceof Error)
				throw (Error) c;
			throw new RuntimeException(c);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("CCCallFunc: cannot call " + selector + "() on " + callee, e);
		}
	}
}
