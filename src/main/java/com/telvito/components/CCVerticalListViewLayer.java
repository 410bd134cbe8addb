/*
 * Shows a vertical list of nodes clipped to a viewport rectangle, with drag scrolling and tap
 * detection on top of the title bar layer. A subclass must call setViewport before adding items or
 * receiving touches, since layout and hit tests read viewport and centerPosition. Items stack
 * downward from the viewport top, shifted by itemOffset. A touch beginning inside the viewport
 * arms a drag, movement past 20 units confirms it and moves items live, and release either reports
 * a tap through onItemClicked or commits the offset and snaps back.
 */
package com.telvito.components;

import android.view.MotionEvent;

import com.google.gameutils.Env;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public abstract class CCVerticalListViewLayer extends CCTitleBarLayer {

	private CCExtendedNode bg;
	private CCExtendClipNode clipNode;
	private CGRect viewport;
	/**
	 * Sum of item heights, compared with the viewport height on release to find how far the list
	 * may scroll.
	 */
	private float totalItemNodesHeight = 0;
	private boolean boundary;
	private boolean dragging;
	private CGPoint dragStartPoint;
	/**
	 * Distance a touch must move from its start before it counts as a drag instead of a tap.
	 */
	private float dragConfirmOffset = 20;
	private boolean nowDragging;
	private CGPoint centerPosition;
	private ArrayList<CCNode> items;
	/**
	 * Scroll committed at each drag release; positive values move every item up.
	 */
	private float itemOffset = 0;

	public CCVerticalListViewLayer() {
		super(ccColor4B.ccc4(255, 255, 255, 255));

		// The 600x1024 background is a child of the clip node, so only the part inside the
		// viewport shows.
		bg = new CCExtendedNode(600, 1024);
		bg.setColor(ccColor3B.ccWHITE);
		bg.setPosition(Env.GameDisplayHelper.getCenterPoint());

		clipNode = new CCExtendClipNode();
		clipNode.addChild(bg);

		addChild(clipNode);

		this.setIsTouchEnabled(true);
		items = new ArrayList<CCNode>();
	}

	protected void setViewport(float x, float y, float width, float height) {
		viewport = CGRect.make(x, y, width, height);
		centerPosition = CGPoint.ccp(width / 2 + x, height / 2 + y);
		clipNode.setViewport(CGRect.make(x, y, width, height));
	}

	protected void setViewport(CGRect rect) {
		setViewport(rect.origin.x, rect.origin.y, rect.size.width,
				rect.size.height);
	}

	public void addItem(CCNode item) {
		items.add(item);
		clipNode.addChild(item);
		// Lays out every item at offset 0, so each add redraws the list from its unscrolled
		// position.
		setItemsPosition(false, 0);
		totalItemNodesHeight += item.getContentSize().height;
	}

	public CCNode getItem(int position) {
		return items.get(position);
	}

	private void setItemsPosition(boolean anim, float offset) {
		for (int i = 0; i < items.size(); i++) {
			// Item i is centred i heights below the top slot; viewport y 100, height 600 and
			// 80-high items give 660, 580, 500, and offset 50 lifts them to 710, 630, 550.
			CGPoint position = CGPoint.ccp(centerPosition.x, viewport.origin.y
					+ viewport.size.height
					- getItem(i).getContentSize().height / 2
					- getItem(i).getContentSize().height * i + offset);

			// The animated 0.1 s move is used for snap-back; drags set positions directly.
			if (anim) {
				items.get(i).runAction(
						CCMoveTo.action(0.1f, position));
			} else {
				items.get(i).setPosition(position);
			}
		}
	}

	public void setShowBoundaryOption(boolean on) {
		this.boundary = on;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint aPoint = CCDirector.sharedDirector()
				.convertToGL(
						CGPoint.ccp(event.getX(), event.getY()));

		// Only touches starting inside the viewport arm a drag, and only armed touches can become
		// taps or drags.
		if (CGRect.containsPoint(viewport, aPoint)) {
			dragging = true;
			dragStartPoint = aPoint;
		}

		return super.ccTouchesBegan(event);
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint aPoint = CCDirector.sharedDirector()
				.convertToGL(
						CGPoint.ccp(event.getX(), event.getY()));

		// Without a confirmed drag, a release of a touch that began inside the viewport counts as
		// a tap on the first item containing the point.
		if (nowDragging == false) {
			for (int i = 0; i < items.size(); i++) {
				if (dragging && Env.contains(aPoint, items.get(i))) {
					onItemClicked(i);
					break;
				}
			}
		} else {
			// The last drag delta is applied and then added to itemOffset so the next drag
			// continues from here.
			setItemsPosition(false, itemOffset + aPoint.y - dragStartPoint.y);
			itemOffset += aPoint.y - dragStartPoint.y;

			// isItemTop holds whenever the first item's centre is below the viewport top, which
			// includes the unscrolled layout, so such releases snap back to 0.
			if (isItemTop()) {
				setItemsPosition(true, 0);
				itemOffset = 0;
			} else if (isItemBottom()) {
				// A list taller than the viewport snaps so its end meets the viewport bottom:
				// total 1000 and viewport 600 give offset 400; a shorter list returns to 0.
				if (totalItemNodesHeight > viewport.size.height) {
					float offset = totalItemNodesHeight - viewport.size.height;
					setItemsPosition(true, offset);
					itemOffset = offset;
				} else {
					setItemsPosition(true, 0);
					itemOffset = 0;
				}
			}
		}

		// Cleared on every release so the next touch starts unarmed.
		dragging = false;
		nowDragging = false;
		return super.ccTouchesEnded(event);
	}

	public abstract void onItemClicked(int position);

	@Override
	public void draw(GL10 gl) {
		// Only outlines the viewport in cyan when the boundary option is on.
		if (boundary) {
			gl.glLineWidth(1);
			gl.glColor4f(0, 1, 1, 1);
			CCDrawingPrimitives.ccDrawRect(gl, viewport);
		}
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint aPoint = CCDirector.sharedDirector()
				.convertToGL(
						CGPoint.ccp(event.getX(), event.getY()));

		// Movement outside the viewport doesn't scroll, but the drag stays armed.
		if (CGRect.containsPoint(viewport, aPoint) && dragging) {
			if (CGPoint.ccpDistance(aPoint, dragStartPoint) > dragConfirmOffset) {
				nowDragging = true;

				// The live offset is shown but only committed to itemOffset on release.
				setItemsPosition(false, itemOffset + aPoint.y - dragStartPoint.y);
			}
		}

		return super.ccTouchesMoved(event);
	}

	public boolean isItemTop() {
		// An empty list counts as both at the top and at the bottom.
		if (items.size() == 0)
			return true;
		else
			return items.get(0).getPosition().y < viewport.origin.y
					+ viewport.size.height;
	}

	public boolean isItemBottom() {
		if (items.size() == 0)
			return true;
		else
			return items.get(items.size() - 1).getPosition().y > viewport.origin.y;
	}

	public interface OnListItemClickListener {
		public void onItemClick(int position);
	}
}
