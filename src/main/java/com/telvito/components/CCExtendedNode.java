package com.telvito.components;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Handy class to be extended in order to build some UI elements for your games, such as labels, buttons, borders, radiobuttons etc.
 * 
 * It provides support for rectangle and circle components, plus rectangles with rounded corners.
 * 
 * Stroke is also supported.
 */
public class CCExtendedNode extends CCNode implements CCRGBAProtocol {

	/**
	 * Chosen by the constructor and never changed, so it fixes how updateVertices lays out the
	 * buffer.
	 */
	private static final int NODE_TYPE_RECTANGLE = 0;
	private static final int NODE_TYPE_CIRCLE = 1;
	private static final int NODE_TYPE_ROUNDED = 2;

	private float radian;
	private int roundVertices;

	private float strokeWidth;

	private float mColorR = 0f;
	private float mColorG = 0f;
	private float mColorB = 0f;
	private float mColorA = 1f;

	private float mStrokeR = 0f;
	private float mStrokeG = 0f;
	private float mStrokeB = 0f;
	private float mStrokeA = 1f;

	FloatBuffer vertices;
	/**
	 * Shape type of the node.
	 */
	int nodeType;
	

	@Override
	public boolean doesOpacityModifyRGB() {
		return opacityModifyRGB_;
	}

	/**
	 * Returns the color
	 */
	public ccColor3B getColor() {
		// Hands back copies so callers cannot change the stored color.
		return (opacityModifyRGB_ ? new ccColor3B(colorUnmodified_) : new ccColor3B(color_));
	}

	public int getOpacity() {
		// Opacity is kept only as a 0..1 float, so it comes back truncated; 128 gives 0.50196 *
		// 255, which is 127.99 and becomes 127.
		return (int) (mColorA * 255);
	}

	private ccColor3B color_ = ccColor3B.ccBLACK;
	private ccColor3B colorUnmodified_;

	public void setColor(ccColor3B color) {
		color_ = colorUnmodified_ = color;
		mColorR = (float) color.r / 255;
		mColorG = (float) color.g / 255;
		mColorB = (float) color.b / 255;
	}

	/**
	 * Opacity affects all children.
	 */
	public void setOpacity(int opacity) {
		// Spreads to direct children only; each child decides whether to pass it further down.
		mColorA = (float) opacity / 255;

		if (children_ == null)
			return;

		for (int i = 0; i < children_.size(); i++) {
			if (children_.get(i) instanceof CCRGBAProtocol) {
				((CCRGBAProtocol) children_.get(i)).setOpacity(opacity);
			}
		}
	}

	public void setOpacityModifyRGB(boolean value) {
		if (opacityModifyRGB_ != value) { // Changed?
			// Reapplies the current color after the flag changes; setColor ignores the flag, so
			// only the stored flag differs afterwards.
			ccColor3B oldColor = color_;
			// Update value
			opacityModifyRGB_ = value;
			// Refresh color if needed
			setColor(oldColor);
		}
	}

	boolean opacityModifyRGB_;

	public void setContentSize(CGSize size) {
		super.setContentSize(size);
		// The vertex buffer holds local coordinates and must be rebuilt whenever the size changes.
		updateVertices();
	}

	public void setContentSize(float width, float height) {
		super.setContentSize(width, height);
		updateVertices();
	}

	public void setPosition(CGPoint point) {
		super.setPosition(point);
		updateVertices();
	}

	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		updateVertices();
	}

	public void setStroke(float strokeWidth, ccColor3B color, int alpha) {
		this.strokeWidth = strokeWidth;
		mStrokeR = (float) color.r / 255;
		mStrokeG = (float) color.g / 255;
		mStrokeB = (float) color.b / 255;
		mStrokeA = (float) alpha / 255;
	}

	Object object;
	
	public void setDataObject(Object object) {
		this.object = object;
	}

	public Object getDataObject() {
		return object;
	}


	/**
	 * Constructs a rectangular shape with the provided width and height.
	 * 
	 * @param width
	 * @param height
	 */
	public CCExtendedNode(float width, float height) {
		// In the constructors setContentSize runs before nodeType, radian and roundVertices are
		// set, so the rounded and circle constructors build the buffer again once they are set.
		setContentSize(CGSize.make(width, height));
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		this.nodeType = NODE_TYPE_RECTANGLE;

	}

	/**
	 * Constructs a rounded shape component with the provided width, height, radian of the corner to be rounded and the amount of vertices to be put in order to achieve that.
	 * 
	 * @param width
	 * @param height
	 * @param radian
	 * @param roundVertices
	 */
	public CCExtendedNode(float width, float height, float radian, int roundVertices) {
		setContentSize(CGSize.make(width, height));
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));

		this.radian = radian;
		this.roundVertices = roundVertices;
		this.nodeType = NODE_TYPE_ROUNDED;
		updateVertices();
	}

	/**
	 * Constructs a circular component with the provided diameter and amount of vertices for it.
	 * 
	 * @param diameter
	 * @param roundVertices
	 * @param isCircle
	 */
	public CCExtendedNode(float diameter, int roundVertices, boolean isCircle) {
		// The content size is twice the argument, but the drawn radius is a quarter of it. For 40
		// the box is 80 wide and the circle radius is 10, centered at 40.
		setContentSize(CGSize.make(diameter * 2, diameter * 2));
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		this.nodeType = NODE_TYPE_CIRCLE;

		this.roundVertices = roundVertices;
		this.radian = diameter / 2;
		updateVertices();
	}

	/**
	 * Returns a buffer with provided amount of vertices allocated.
	 */
	public static FloatBuffer getVertices(int numberVertices) {
		// Capacity counts floats, 4 bytes each, so two per vertex. Native byte order and a direct
		// buffer are what GL expects for client arrays.
		ByteBuffer vbb = ByteBuffer.allocateDirect(numberVertices * 4);
		vbb.order(ByteOrder.nativeOrder());

		return vbb.asFloatBuffer();
	}

	/**
	 * Calculates the whole vertices based on the node type.
	 */
	private void updateVertices() {
		
		if (nodeType == NODE_TYPE_RECTANGLE) {
			// Six vertices: a center point plus a closed outline for the triangle fan.
			vertices = getVertices(6 * 2); 

			CGSize size = getContentSizeRef();

			float x1 = 0;
			float x2 = size.width;
			float y1 = 0;
			float y2 = size.height;

			vertices.put(x2 / 2).put(y2 / 2); // center - 1 piece
			vertices.put(x1).put(y1); // bottom-left - 2 pieces
			vertices.put(x1).put(y2); // top-left - 3 pieces
			vertices.put(x2).put(y2); // top-right - 4 pieces
			vertices.put(x2).put(y1); // bottom-right - 5 pieces
			vertices.put(x1).put(y1); // ...and back to bottom-left - 6 pieces

		} else if (nodeType == NODE_TYPE_CIRCLE) {
			// Center, roundVertices + 1 rim points, one of which repeats the start to close the
			// fan.
			vertices = getVertices((roundVertices * 2) + 4);

			float xCenter = getContentSizeRef().width / 2;
			float yCenter = getContentSizeRef().height / 2;

			vertices.put(xCenter).put(yCenter);

			float radians = (float) Math.toRadians(-90);
			// Each step is 360 / roundVertices degrees, so the last rim point repeats the first
			// and closes the rim.
			float slice = (float) Math.toRadians(360f / roundVertices);

			for (int i = 0; i < roundVertices + 1; i++) {
				radians += slice;

				float x = xCenter + (float) (radian * Math.cos(radians)); 
				float y = yCenter + (float) (radian * Math.sin(radians)); 

				vertices.put(x).put(y);
			}
		} else {
			try {
				// Layout: center, start, then for each corner two edge points plus roundVertices
				// arc points, and a closing point.
				vertices = getVertices((roundVertices * 8) + 16 + 4);

				CGSize size = getContentSizeRef();

				float x1 = 0;
				float x2 = size.width;
				float y1 = 0;
				float y2 = size.height;
				float xc1 = x1 + radian;
				float xc2 = x2 - radian;
				float yc1 = y1 + radian;
				float yc2 = y2 - radian;

				vertices.put(size.width / 2).put(size.height / 2);
				vertices.put(xc1).put(y1);
				vertices.put(xc2).put(y1);

				float radians = (float) Math.toRadians(-90);
				// Each corner arc covers 90 degrees split into roundVertices steps, with the angle
				// running on from the previous corner.
				float slice = (float) Math.toRadians(360f / (roundVertices * 4));

				for (int i = 0; i < roundVertices; i++) {
					radians += slice;

					float x = xc2 + (float) (radian * Math.cos(radians));
					float y = yc1 + (float) (radian * Math.sin(radians)); 

					vertices.put(x).put(y);
				}

				vertices.put(x2).put(yc1);
				vertices.put(x2).put(yc2);

				for (int i = 0; i < roundVertices; i++) {
					radians += slice;

					float x = xc2 + (float) (radian * Math.cos(radians)); 
					float y = yc2 + (float) (radian * Math.sin(radians)); 

					vertices.put(x).put(y);
				}

				vertices.put(x2 - radian).put(y2);
				vertices.put(radian + x1).put(y2);

				for (int i = 0; i < roundVertices; i++) {
					radians += slice;

					float x = xc1 + (float) (radian * Math.cos(radians)); 
					float y = yc2 + (float) (radian * Math.sin(radians));

					vertices.put(x).put(y);
				}

				vertices.put(x1).put(y2 - radian);
				vertices.put(x1).put(radian + y1);

				for (int i = 0; i < roundVertices; i++) {
					radians += slice;

					float x = xc1 + (float) (radian * Math.cos(radians)); 
					float y = yc1 + (float) (radian * Math.sin(radians)); 

					vertices.put(x).put(y);
				}

				vertices.put(xc1).put(y1);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Draws the component and the stroke if its width is not zero.
	 */
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

		if (vertices != null) {
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glColor4f(mColorR, mColorG, mColorB, mColorA);

			gl.glDisable(GL10.GL_TEXTURE_2D);
			
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			
			// Rewinds after the fill puts so GL reads from the first float.
			vertices.position(0);
			
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
			// Draws every vertex as a fan around the center point.
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, vertices.capacity() / 2);

			if (strokeWidth != 0) {
				// Skips the center so the outline starts on the first edge point.
				vertices.position(2);
				
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
				gl.glLineWidth(strokeWidth);
				gl.glColor4f(mStrokeR, mStrokeG, mStrokeB, mStrokeA);
				gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, (vertices.capacity() / 2) - 1);
			}

			// Restores the texturing and premultiplied blend state that other cocos2d nodes
			// expect.
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
	}
	
	
}
