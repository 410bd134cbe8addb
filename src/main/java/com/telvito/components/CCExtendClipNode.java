/*
 * Clips drawing to a rectangle: setViewport scales a viewport from display units into device
 * pixels per axis, and visit turns on the GL scissor test with that box around the node and its
 * children. Until setViewport is called the box fields are zero, so everything is clipped.
 */
package com.telvito.components;

import com.google.gameutils.Env;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;

/**
 * Clips its children to a viewport using the scissor test.
 */
public class CCExtendClipNode extends CCNode {
	private int mScissorX;
	private int mScissorY;
	private int mScissorWidth;
	private int mScissorHeight;

	public void setViewport(CGRect viewport) {
		// Scale is device over display size per axis; device 960 wide, display 480 turns x 10 into
		// 20.
		mScissorX = (int) (viewport.origin.x
				* (Env.GameDisplayHelper.getDeviceWidth() / Env.GameDisplayHelper
						.getDisplayWidth()));
		mScissorY = (int) (viewport.origin.y
				* (Env.GameDisplayHelper.getDeviceHeight() / Env.GameDisplayHelper
						.getDisplayHeight()));

		mScissorWidth = (int) (viewport.size.width
				* (Env.GameDisplayHelper.getDeviceWidth() / Env.GameDisplayHelper
						.getDisplayWidth()));
		mScissorHeight = (int) (viewport.size.height
				* (Env.GameDisplayHelper.getDeviceHeight() / Env.GameDisplayHelper
						.getDisplayHeight()));

	}

	@Override
	public void visit(GL10 gl) {
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glScissor(mScissorX, mScissorY, mScissorWidth, mScissorHeight);
		super.visit(gl);
		// Disabled after visiting, so clipping covers only this subtree, not later siblings.
		gl.glDisable(GL10.GL_SCISSOR_TEST);
	}
}
