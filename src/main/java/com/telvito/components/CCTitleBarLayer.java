/*
 * Builds a colored layer with a full-width title bar pinned to the top of the display and a shadow
 * strip directly under it, then places up to four icon nodes vertically centered in that bar.
 * setTitleBar stores the bar height that every button setter uses for its margins, so it must run
 * before any button is placed. Each String overload removes the slot's previous node, builds a
 * sprite from the image and hands it to the CCNode overload, which positions, tints and adds it.
 * Settings sits at the right edge, help one icon width plus 4 to its left, ranking two such steps
 * left.
 */
package com.telvito.components;

import com.google.gameutils.Env;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCTitleBarLayer extends CCColorLayer {

	/**
	 * Rebuilt on each setTitleBar call; the old strips are removed and cleaned up first so
	 * repeated calls don't stack strips.
	 */
	CCExtendedNode titleBar, titleShadow;
	CCNode settingsButton, backButton, helpButton, rankingButton;

	protected CCTitleBarLayer(ccColor4B color) {
		super(color);
	}

	public void setTitleBar(ccColor3B titlebarColor, ccColor3B shadowColor,
			float titleBarSize, float shadowSize) {

		this.titleBarSize = titleBarSize;

		if (titleBar != null)
			titleBar.removeFromParentAndCleanup(true);
		titleBar = new CCExtendedNode(Env.GameDisplayHelper.getDisplayWidth(),
				titleBarSize);
		// Top anchor with x at half the width puts the bar's top edge on the display top across
		// the full width; on a 480x800 display with size 60 it covers y 740 to 800.
		titleBar.setAnchorPoint(Env.GameDisplayHelper.getAnchorTop());
		titleBar.setPosition(Env.GameDisplayHelper.getDisplayWidth() / 2,
				Env.GameDisplayHelper.getDisplayHeight());
		titleBar.setColor(titlebarColor);
		addChild(titleBar);

		if (titleShadow != null)
			titleShadow.removeFromParentAndCleanup(true);
		titleShadow = new CCExtendedNode(Env.GameDisplayHelper.getDisplayWidth(),
				shadowSize);
		titleShadow.setAnchorPoint(Env.GameDisplayHelper.getAnchorTop());
		// The shadow's top edge is placed where the bar ends, y 740 in that example, so it hangs
		// just below the bar.
		titleShadow.setPosition(Env.GameDisplayHelper.getDisplayWidth() / 2,
				Env.GameDisplayHelper.getDisplayHeight() - titleBarSize);
		titleShadow.setColor(shadowColor);
		addChild(titleShadow);
	}

	/**
	 * Stays 0 until setTitleBar runs, in which case every button margin below collapses to 0.
	 */
	float titleBarSize;

	public void setSettingsButton(CCNode node, ccColor3B iconColor) {
		// Half the bar height from the right and top puts the node's anchor at the centre of a
		// bar-high square at the right end; bar 60 on 480x800 gives (450, 770).
		float rightMargin = titleBarSize / 2;
		float topMargin = titleBarSize / 2;

		// This overload does not remove a node set earlier; only the String overload does.
		this.settingsButton = node;
		this.settingsButton.setPosition(Env.GameDisplayHelper.getDisplayWidth()
				- rightMargin, Env.GameDisplayHelper.getDisplayHeight()
				- topMargin);
		// Only nodes supporting RGBA tinting take the icon color; others keep their own.
		if (node instanceof CCRGBAProtocol)
			((CCRGBAProtocol) node).setColor(iconColor);
		addChild(settingsButton);
	}

	public void setSettingsButton(String img, ccColor3B iconColor) {
		if (this.settingsButton != null)
			this.settingsButton.removeFromParentAndCleanup(true);
		CCNode node = CCSprite.sprite(img);
		setSettingsButton(node, iconColor);
	}

	public void setBackButton(CCNode node, ccColor3B iconColor) {
		float leftMargin = titleBarSize / 2;
		float topMargin = titleBarSize / 2;

		this.backButton = node;
		this.backButton.setPosition(leftMargin,
				Env.GameDisplayHelper.getDisplayHeight() - topMargin);
		if (node instanceof CCRGBAProtocol)
			((CCRGBAProtocol) node).setColor(iconColor);
		addChild(backButton);
	}

	public void setBackButton(String img, ccColor3B iconColor) {
		if (this.backButton != null)
			this.backButton.removeFromParentAndCleanup(true);
		CCNode node = CCSprite.sprite(img);
		setBackButton(node, iconColor);
	}

	public void setHelpButton(CCNode node, ccColor3B iconColor) {
		this.helpButton = node;
		// Uses the help node's own width: bar 60 and a 40-wide icon give 30 + 44 = 74, so x is 406
		// on a 480-wide display.
		float rightMargin = titleBarSize / 2
				+ helpButton.getContentSizeRef().width + 4;
		float topMargin = titleBarSize / 2;

		this.helpButton
				.setPosition(Env.GameDisplayHelper.getDisplayWidth() - rightMargin,
						Env.GameDisplayHelper.getDisplayHeight() - topMargin);
		if (node instanceof CCRGBAProtocol)
			((CCRGBAProtocol) node).setColor(iconColor);
		addChild(helpButton);
	}

	public void setHelpButton(String img, ccColor3B iconColor) {
		if (this.helpButton != null)
			this.helpButton.removeFromParentAndCleanup(true);
		CCNode node = CCSprite.sprite(img);
		setHelpButton(node, iconColor);
	}

	public void setRankingButton(CCNode node, ccColor3B iconColor) {
		this.rankingButton = node;
		// Two steps of this node's own width plus 4: bar 60 and a 40-wide icon give 30 + 88 = 118,
		// x = 362; the spacing lines up with help only when both icons share that width.
		float rightMargin = titleBarSize / 2
				+ 2 * (rankingButton.getContentSizeRef().width + 4);
		float topMargin = titleBarSize / 2;

		this.rankingButton.setPosition(Env.GameDisplayHelper.getDisplayWidth()
				- rightMargin, Env.GameDisplayHelper.getDisplayHeight() - topMargin);
		if (node instanceof CCRGBAProtocol)
			((CCRGBAProtocol) node).setColor(iconColor);
		addChild(rankingButton);
	}

	public void setRankingButton(String img, ccColor3B iconColor) {
		if (this.rankingButton != null)
			this.rankingButton.removeFromParentAndCleanup(true);
		CCNode node = CCSprite.sprite(img);
		setRankingButton(node, iconColor);
	}

	/**
	 * Each getter returns null until its setter has been called.
	 */
	public CCNode getHelpButton() {
		return helpButton;
	}

	public CCNode getRankingButton() {
		return rankingButton;
	}

	public CCNode getSettingsButton() {
		return settingsButton;
	}

	public CCNode getBackButton() {
		return backButton;
	}
}
