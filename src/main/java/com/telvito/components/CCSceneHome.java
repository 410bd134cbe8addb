/*
 * Base home-screen layer holding one background node at z-order 0 and one title node above it at
 * 1; setting either again removes and cleans up the old one. It also receives sticker ad results,
 * which subclasses handle. The static sceneHome always points to the most recently constructed
 * scene, and stickerTaskStart uses it as the listener. A start requested before any scene exists
 * is remembered in stickerFlag and replayed by the next constructor.
 */
package com.telvito.components;

import com.google.gameutils.Env;
import com.google.gameutils.MCTActivity;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public abstract class CCSceneHome extends CCTitleBarLayer implements CCHouseAd.OnHouseAdListener {

	private static final int ORDER_BG = 0;
	private static final int ORDER_TITLE = 1;

	private static int stickerFlag = 0;
	
	CCNode backgroundNode;
	CCNode titleNode;
	static CCSceneHome sceneHome;
	
	protected CCSceneHome(ccColor4B color) {
		super(color);
		
		sceneHome = this;
		
		// A pending start runs once and is then cleared; otherwise, a scene built after an earlier
		// load starts a new task so the result reaches this scene.
		if(stickerFlag == 1) {
			stickerTaskStart();
			stickerFlag = 0;
		}
		else {
			if(houseAd != null) {
				stickerTaskStart();
			}
		}
	}
	
	public void setTitleNodeSprite(String spriteName, CGPoint p) {
		setTitleNode(CCSprite.sprite(spriteName), p);
	}
	
	public void setTitleNode(CCNode node, CGPoint p) {
		if(titleNode != null) {
			titleNode.removeFromParentAndCleanup(true);
		}
		titleNode = node;
		node.setPosition(p);
		addChild(node, ORDER_TITLE);
	}
	
	public void setBGNodeSprite(String spriteName, CGPoint p) {
		setBGNode(CCSprite.sprite(spriteName), p);
	}
	
	public void setBGNode(CCNode node, CGPoint p) {
		if(backgroundNode != null) {
			backgroundNode.removeFromParentAndCleanup(true);
		}
		backgroundNode = node;
		node.setPosition(p);
		this.addChild(node, ORDER_BG);
	}
	
	public CCNode getBGNode() {
		return backgroundNode;
	}
	
	public CCNode getTitleNode() {
		return titleNode;
	}
	
	static CCHouseAd houseAd;
	
	public void sendStickerEvent(String label) {
		MCTActivity.sendEvent("sticker", "click-> "+label, null);
	}
	
	public static void stickerTaskStart() {
		
		// 씬이 아직 없으면 씬 생성 시 시작하도록 표시만 해 둔다.
		if(sceneHome == null) {
			stickerFlag = 1;
			return;
		}
		houseAd = new CCHouseAd(MCTActivity.getActivity());
		
		houseAd.setOnHouseAdListener(sceneHome);
		houseAd.execute();
		
		Env.log("Sticker task start");
	}
	
}
