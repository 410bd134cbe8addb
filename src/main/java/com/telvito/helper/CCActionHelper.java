package com.telvito.helper;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;

public class CCActionHelper {

	/**
	 * Shared by every caller; it must be set before getBtnAction, or the sequence gets a null
	 * first action.
	 */
	private static CCFiniteTimeAction btnAction;

	/**
	 * Set button sequence action
	 * 
	 * @param action
	 */
	public static void setBtnAction(CCFiniteTimeAction action) {
		btnAction = action;
	}

	/**
	 * Add sequence button action to current target
	 * 
	 * @param target
	 *            instance of class
	 * @param selector
	 *            instance of class function name
	 * @param canChangeTouchState
	 *            set target touch state
	 */
	public static CCAction getBtnAction(Object target, String selector,
			boolean canChangeTouchState) {

		// Touch is only disabled, never re-enabled here, and only on layers; the target must turn
		// touch back on itself.
		if (!canChangeTouchState)
			if (target instanceof CCLayer)
				((CCLayer) target).setIsTouchEnabled(canChangeTouchState);

		// Plays the shared button action first, then calls the selector on the target by name.
		return CCSequence.actions(btnAction, 
				CCCallFunc.action(target, selector));
	}

}
