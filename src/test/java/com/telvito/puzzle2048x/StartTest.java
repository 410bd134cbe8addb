package com.telvito.puzzle2048x;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestBase {
	@Test
	public void homeScreen() {
		startHome();
		System.out.println("view " + view.getWidth() + "x" + view.getHeight());
		System.out.println(texts());
		assertTrue(texts().contains("Number puzzle Game"));
	}
}
