package com.telvito.components;

/**
 * Immutable (x, y) key of a grid cell; equal coordinates give equal keys, so it works as a HashMap
 * key.
 */
public class CCIntegerPair {
	public final int x;
	public final int y;

	private CCIntegerPair(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public static CCIntegerPair key(int x, int y) {
		return new CCIntegerPair(x, y);
	}

	@Override
	public boolean equals(Object o) {
		// This also covers null, since instanceof is false for it.
		if (!(o instanceof CCIntegerPair)) return false;
		CCIntegerPair other = (CCIntegerPair) o;
		return x == other.x && y == other.y;
	}

	@Override
	public int hashCode() {
		// Equal keys give equal hashes, as HashMap needs; for example, (1, 2) gives 31 * 1 + 2 =
		// 33.
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
