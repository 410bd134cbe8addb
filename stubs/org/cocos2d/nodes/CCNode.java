// Stand-in for the cocos2d-android engine: the scene-graph node (tree, transform, actions); draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	/** Created on the first addChild; null before that. */
	protected List<CCNode> children_;
	protected CCNode parent_;
	protected int zOrder_;
	protected CGPoint position_ = new CGPoint();
	protected CGPoint anchorPoint_ = new CGPoint();
	protected CGSize contentSize_ = new CGSize();
	protected float scaleX_ = 1, scaleY_ = 1;
	protected float rotation_;
	protected boolean visible_ = true;

	public CCNode() {
	}

	// ---- tree ----

	public void addChild(CCNode child) {
		addChild(child, child.zOrder_);
	}

	/** Adding a node that is already a child of this node does nothing. */
	public void addChild(CCNode child, int z) {
		if (child.parent_ == this)
			return;
		if (child.parent_ != null)
			child.removeFromParentAndCleanup(false);
		if (children_ == null)
			children_ = new ArrayList<CCNode>();
		int i = children_.size();
		while (i > 0 && children_.get(i - 1).zOrder_ > z)
			i--;
		children_.add(i, child);
		child.zOrder_ = z;
		child.parent_ = this;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || child.parent_ != this)
			return;
		children_.remove(child);
		child.parent_ = null;
		if (cleanup)
			child.cleanup();
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null)
			parent_.removeChild(this, cleanup);
		else if (cleanup)
			cleanup();
	}

	/** Public so that CCCallFunc can name it. */
	public void removeSelf() {
		removeFromParentAndCleanup(true);
	}

	public void removeAllChildren(boolean cleanup) {
		if (children_ == null)
			return;
		List<CCNode> old = new ArrayList<CCNode>(children_);
		children_.clear();
		for (CCNode c : old) {
			c.parent_ = null;
			if (cleanup)
				c.cleanup();
		}
	}

	/** Stops the actions of this node and all its descendants. */
	public void cleanup() {
		stopAllActions();
		if (children_ != null)
			for (CCNode c : new ArrayList<CCNode>(children_))
				c.cleanup();
	}

	public List<CCNode> getChildren() {
		return children_ != null ? children_ : Collections.<CCNode>emptyList();
	}

	public CCNode getParent() {
		return parent_;
	}

	// ---- actions ----

	public CCAction runAction(CCAction action) {
		// Stepping begins with the next frame even when the node is in no running scene, while
		// cocos2d keeps such a node's actions paused until it enters one.
		CCDirector.sharedDirector().addAction(action, this);
		return action;
	}

	public void stopAllActions() {
		CCDirector.sharedDirector().removeActions(this);
	}

	// ---- transform ----

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position_ = new CGPoint(x, y);
	}

	public CGPoint getPosition() {
		return new CGPoint(position_.x, position_.y);
	}

	public CGPoint getPositionRef() {
		return position_;
	}

	public void setAnchorPoint(CGPoint p) {
		anchorPoint_ = new CGPoint(p.x, p.y);
	}

	public void setContentSize(CGSize s) {
		setContentSize(s.width, s.height);
	}

	public void setContentSize(float w, float h) {
		contentSize_ = new CGSize(w, h);
	}

	public CGSize getContentSize() {
		return new CGSize(contentSize_.width, contentSize_.height);
	}

	public CGSize getContentSizeRef() {
		return contentSize_;
	}

	public void setScale(float s) {
		scaleX_ = scaleY_ = s;
	}

	public float getScale() {
		return scaleX_;
	}

	public void setScaleX(float s) {
		scaleX_ = s;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public void setScaleY(float s) {
		scaleY_ = s;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public void setRotation(float r) {
		rotation_ = r;
	}

	public float getRotation() {
		return rotation_;
	}

	public void setVisible(boolean v) {
		visible_ = v;
	}

	public boolean getVisible() {
		return visible_;
	}

	/** A new rect in the parent's space; rotation is ignored. */
	public CGRect getBoundingBox() {
		float w = contentSize_.width * scaleX_, h = contentSize_.height * scaleY_;
		return CGRect.make(position_.x - anchorPoint_.x * w, position_.y - anchorPoint_.y * h, w, h);
	}

	// ---- drawing (nothing is drawn here) ----

	public void draw(GL10 gl) {
	}

	/**
	 * Draws the node before all its children and applies no transform, while cocos2d visits
	 * children with negative z first and applies position, scale and rotation.
	 */
	public void visit(GL10 gl) {
		if (!visible_)
			return;
		draw(gl);
		if (children_ != null)
			for (CCNode c : new ArrayList<CCNode>(children_))
				c.visit(gl);
	}
}
