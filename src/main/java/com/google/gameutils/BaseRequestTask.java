/*
 * Holds the Android Context given at construction in a package-visible field that subclasses can
 * use.
 */
package com.google.gameutils;

import android.content.Context;

public class BaseRequestTask {

	Context context;
	public BaseRequestTask (Context context) {
		this.context = context;
	}
	

}
