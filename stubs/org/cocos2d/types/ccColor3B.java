// Stand-in for the cocos2d-android engine: an RGB colour with 0..255 channels.
package org.cocos2d.types;

public class ccColor3B {
	public int r, g, b;

	public static final ccColor3B ccBLACK = new ccColor3B(0, 0, 0);
	public static final ccColor3B ccWHITE = new ccColor3B(255, 255, 255);
	public static final ccColor3B ccRED = new ccColor3B(255, 0, 0);
	public static final ccColor3B ccGREEN = new ccColor3B(0, 255, 0);
	public static final ccColor3B ccBLUE = new ccColor3B(0, 0, 255);

	public ccColor3B(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public ccColor3B(ccColor3B c) {
		this(c.r, c.g, c.b);
	}

	public static ccColor3B ccc3(int r, int g, int b) {
		return new ccColor3B(r, g, b);
	}

	@Override
	public String toString() {
		return "ccColor3B(" + r + ", " + g + ", " + b + ")";
	}
}
