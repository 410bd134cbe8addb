// Stand-in for the cocos2d-android engine: fades a node from opacity 0 to 255.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCFadeTo {
	protected CCFadeIn(float d) {
		super(d, 0, 255);
	}

	public static CCFadeIn action(float d) {
		return new CCFadeIn(d);
	}
}
