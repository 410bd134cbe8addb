// Stand-in for the cocos2d-android engine: fades a node from opacity 255 to 0.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCFadeTo {
	protected CCFadeOut(float d) {
		super(d, 255, 0);
	}

	public static CCFadeOut action(float d) {
		return new CCFadeOut(d);
	}
}
