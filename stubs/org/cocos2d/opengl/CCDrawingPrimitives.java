// Stand-in for the cocos2d-android engine: line and rectangle drawing, issued on the GL10 given.
package org.cocos2d.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCDrawingPrimitives {
	private static void draw(GL10 gl, int mode, float... xy) {
		FloatBuffer fb = ByteBuffer.allocateDirect(xy.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(xy).position(0);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, fb);
		gl.glDrawArrays(mode, 0, xy.length / 2);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	public static void ccDrawLine(GL10 gl, CGPoint a, CGPoint b) {
		draw(gl, GL10.GL_LINES, a.x, a.y, b.x, b.y);
	}

	public static void ccDrawRect(GL10 gl, CGRect r) {
		float x1 = r.origin.x, y1 = r.origin.y, x2 = x1 + r.size.width, y2 = y1 + r.size.height;
		draw(gl, GL10.GL_LINE_LOOP, x1, y1, x2, y1, x2, y2, x1, y2);
	}
}
