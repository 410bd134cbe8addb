/*
 * Static helpers for a cocos2d game: short on-screen messages, node removal, colour conversion
 * between packed ints, hex strings and ccColor3B, screen geometry, sound effects, touch
 * conversion, vibration and hit testing. GameDisplayHelper keeps shared static display and device
 * sizes that MCTActivity fills during startup. alert and the centring helpers read those sizes, so
 * they work around (0,0) until startup has run. The sound and touch helpers go through the shared
 * CCDirector, and vibrate goes through the current MCTActivity, so both need that activity to
 * exist first.
 */
package com.google.gameutils;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.telvito.components.CCExtendedNode;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public  class Env extends kr.pe.lala.activity.utils.Env {

	public static void alert (CCNode parent, String msg) {
		CCLabel label = CCLabel.makeLabel(msg, "droidsans", 20);
		
		// The backing panel is 50 units wider and taller than the text, which leaves 25 units on
		// each side of the label once the label is centred in it.
		CCExtendedNode node = new CCExtendedNode(label.getBoundingBox().size.width  + 50, label.getBoundingBox().size.height + 50, 10, 2);
		
		label.setPosition(node.getContentSizeRef().width/2, node.getContentSizeRef().height/2);
		node.addChild(label);
		parent.addChild(node);
		
		// The offset cancels the half-height, so the panel centre sits 100 units above the bottom
		// edge. With a display height of 800, centre y 400 plus -300 gives 100.
		node.setPosition(GameDisplayHelper.getCenterPointOffset(0,-(GameDisplayHelper.getDisplayHeight()/2) + 100));
		
		// Shows the message for 1.3 s, fades it over 0.3 s, then removeSelf detaches the panel, so
		// callers never remove it themselves.
		node.runAction(CCSequence.actions(CCDelayTime.action(1.3f), CCFadeOut.action(0.3f), CCCallFunc.action(node, "removeSelf")));
	}
	
	public static void turncate (CCNode node) {
		if (null == node) return;
		node.removeFromParentAndCleanup(true);
	}
	
	
	public static  ccColor3B rgb (int r, int g, int b) {
		return ccColor3B.ccc3(r,g,b);
	}
	public static  ccColor3B rgb (int color) {
		// Splits a packed 0xRRGGBB value by division. For 0x336699 (3368601): 3368601/65536 = 51,
		// 26265/256 = 102, and the remainder is 153, giving 0x33, 0x66, 0x99. The split is exact
		// only for values from 0 to 0xFFFFFF.
		return ccColor3B.ccc3(color / 65536, (color % 65536) / 256, color % 256);
	}

	public static ccColor3B rgb (String color) {
		ccColor3B c;
		try {
			Integer ic;
			// A 7-character value is read as one leading marker such as '#' plus six hex digits;
			// any other length is parsed as bare hex.
			if (color.length() == 7)
				ic = Integer.parseInt(color.substring(1), 16);
			else
				ic = Integer.parseInt(color, 16);
			c = rgb(ic.intValue());
		} catch (NumberFormatException e) {
			// Text that is not valid hex gives black instead of an exception.
			c = rgb(0, 0 , 0);
		}
		return c;
	}

	public static ccColor3B color (int color) {
		return rgb(color);
	}

	public static ccColor3B color (String color) {
		return rgb(color);
	}

	public static ccColor3B color (int r, int g, int b) {
		return rgb (r, g, b);
	}
	
	public static String toColorString (ccColor3B color) {
		// Produces uppercase #RRGGBB, which rgb(String) reads back through its 7-character branch.
		return String.format("#%02X%02X%02X", color.r, color.g, color.b);
	}
	

	public static class Colorset {
		public static  ccColor3B Black = ccColor3B.ccBLACK;
		public static  ccColor3B White = ccColor3B.ccWHITE;
		public static  ccColor3B Red =  ccColor3B.ccRED;
		public static  ccColor3B Green = ccColor3B.ccGREEN;
		public static  ccColor3B Blue =  ccColor3B.ccBLUE;
	}
	
	
	/**
	 * DISPLAY_* is the logical game resolution used for layout, and DEVICE_* is the pixel size of
	 * the surface container. MCTActivity.init_glDisplay sets both, and all four are zero before
	 * that.
	 */
	public static  abstract class GameDisplayHelper {
		private static int DEVICE_WIDTH, DEVICE_HEIGHT;
		private static float DISPLAY_WIDTH, DISPLAY_HEIGHT;
		/**
		 * The anchor getters return these same objects, not copies, so changing a returned point
		 * changes it for every later caller.
		 */
		private static CGPoint anchorBottom = CGPoint.ccp(0.5f, 0.0f);
		private static CGPoint anchorTop = CGPoint.ccp(0.5f, 1.0f);
		private static CGPoint anchorLeft = CGPoint.ccp(0.0f, 0.5f);
		private static CGPoint anchorRight = CGPoint.ccp(1.0f, 0.5f);
		
		public static CGPoint getCenterPoint () {
			return CGPoint.ccp(getCenterHorizontal(), getCenterVertical());
		}
		
		public static CGPoint getCenterPointOffset (float offsetX, float offsetY) {
			return CGPoint.ccp(getCenterHorizontal() + offsetX, getCenterVertical() + offsetY);
		}
		
		public static float getCenterHorizontal () {
			return DISPLAY_WIDTH / 2;
		}
		
		public static float getCenterVertical () {
			return DISPLAY_HEIGHT / 2;
		}

		public static CGPoint getAnchorBottom () {
			return anchorBottom;
		}

		public static CGPoint getAnchorTop () {
			return anchorTop;
		}

		public static CGPoint getAnchorLeft () {
			return anchorLeft;
		}

		public static CGPoint getAnchorRight () {
			return anchorRight;
		}

		public static float getDisplayWidth () {
			return DISPLAY_WIDTH;
		}

		public static float getDisplayHeight () {
			return DISPLAY_HEIGHT;
		}

		public static void setDisplayWidth (float width){
			DISPLAY_WIDTH = width;
		}

		public static void setDisplayHeight (float height) {
			DISPLAY_HEIGHT = height;
		}

		public static void setDeviceWidth(int w) {
			DEVICE_WIDTH = w;
		}
		
		public static void setDeviceHeight(int h) {
			DEVICE_HEIGHT = h;
		}
		
		public static int getDeviceWidth () {
			return DEVICE_WIDTH;
		}
		
		public static int getDeviceHeight () {
			return DEVICE_HEIGHT;
		}
		
		public static CGRect makeMarginedRect (CGRect origin, float margin) {
			// Insets every side by margin: (0,0,100,50) with margin 10 becomes (10,10,80,30). A
			// margin larger than half a side gives a negative size.
			return CGRect.make(origin.origin.x + margin,
					origin.origin.y + margin,
					origin.size.width - margin*2,
					origin.size.height - (2*margin));
		}
		
		public static CGRect makeMarginedRect (CGRect r, 
				float marginLeft, float marginTop, float marginRight, float marginBottom) {
			// The origin moves by the bottom margin, not the top one, because cocos2d's y axis
			// points up from a bottom-left origin.
			return CGRect.make(r.origin.x + marginLeft,
					r.origin.y + marginBottom, 
					r.size.width - marginLeft - marginRight,
					r.size.height - marginBottom - marginTop);
		}
		
		public static CGRect getViewport () {
			return CGRect.make(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
		}
	}
	
	public static void preload(int id) {
		// Both sound calls pass the director's activity as the context, so the director must
		// already be attached to an activity.
		SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), id);
	}
	
	public static void play(int id) {
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), id);
	}

	public static CGPoint convert(MotionEvent event) {
		// Turns view coordinates (origin top-left, y down) into GL coordinates (origin
		// bottom-left, y up) through the director.
		return CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	}

	public static CGPoint[] convertMulti(MotionEvent event) {
		CGPoint[] ret = new CGPoint[event.getPointerCount()];
		for(int i = 0 ; i < ret.length; i++) {
			ret[i] = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(i), event.getY(i)));
		}
		return ret;
	}

	public static void vibrate (long ms) {
		// Uses the most recently created MCTActivity as the context; before one exists,
		// getActivity returns null.
		Vibrator viberator = (Vibrator)MCTActivity.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		viberator.vibrate(ms);
	}
	
	
	/**
	 * @deprecated use contains(CGPoint point, CCNode node)
	 */
	@Deprecated
	public static boolean contains(CCNode node, CGPoint point) {
		if (null == node) return false;
		return contains(point, node);
	}
	
	/**
	 * check point inside of rectangle of given node
	 * @param point - target point
	 * @param node - node instance
	 */
	public static boolean contains(CGPoint point, CCNode node) {
		if (null == node) return false;
		// The bounding box is in the parent's coordinate space, so the point must be given in that
		// space too.
		return CGRect.containsPoint(node.getBoundingBox(), point);
	}
	
	/**
	 * check point inside of rectangle of target nodes
	 * @param point - target point
	 * @param nodes - node list
	 * @return - hit node index, cannot found = -1
	 */
	public static int contains(CGPoint point, CCNode... nodes) {
		// Returns the first matching index, so earlier arguments win when nodes overlap; no
		// arguments or no hit gives -1.
		for (int i = 0; i < nodes.length; i++) {
			if (contains(point, nodes[i])) return i;
		}
		return -1;
	}
}
