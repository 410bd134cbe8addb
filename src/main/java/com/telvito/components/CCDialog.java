package com.telvito.components;

import org.cocos2d.layers.CCLayer;

/**
 * A simple layer for the use of dialog windows.
 */
public class CCDialog extends CCLayer {
	/**
	 * Gives callers a plain CCLayer type while the instance is a CCDialog.
	 */
	public static CCLayer createDialog() {
		return newDialog();
	}

	public static CCDialog newDialog() {
		return new CCDialog();
	}
}
