/*
 * Draws a dialog layer with a title bar, a multi-line message and two stacked 540 wide buttons,
 * and opens and closes it through a 0.2 second horizontal scale. A button tap requests the click
 * sound and runs a press action built with the selector name btn1Click or btn2Click. That method
 * passes the dialog id and button index to the listener. showDialog builds a dialog and attaches
 * it; closeDialog shrinks it and removes it.
 */
package com.telvito.puzzle2048x;

import android.view.MotionEvent;

import com.google.gameutils.Env;
import com.telvito.components.CCExtendedNode;
import com.telvito.helper.CCActionHelper;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class Dialog extends CCLayer {
	/**
	 * Added to MATRIX_CONTENT_SIZE, this makes the background 550 square, 10 wider than the 540
	 * wide title bar and buttons.
	 */
	private float MATRIX_BG_BORDER_SIZE = 10;
	public static final float MATRIX_CONTENT_SIZE = 540;
	public static final float TITLE_BAR_WIDTH = 90;

	protected OnButtonClickListener listener;
	int id;

	protected CCExtendedNode bgNode, btn1, btn2;

	public interface OnButtonClickListener {
		public void onButtonClick(Dialog view, int id, int buttonIndex);
	}

	public Dialog(int id, String title, String msg, String btn1, String btn2) {
		// Starts at zero width; the CCScaleTo at the end of the constructor grows it to full width
		// in 0.2 seconds.
		setScaleX(0f);
		this.id = id;

		float matrixY = 250f;
		bgNode = new CCExtendedNode(MATRIX_CONTENT_SIZE + MATRIX_BG_BORDER_SIZE,
				MATRIX_CONTENT_SIZE + MATRIX_BG_BORDER_SIZE, 6f, 1);
		bgNode.setColor(Colorset.dialogBgColor);
		bgNode.setPosition(CGPoint.ccp(Env.GameDisplayHelper.getCenterHorizontal(), matrixY
				+ MATRIX_CONTENT_SIZE/2));
		addChild(bgNode);

		setTitle(title);
		setContext(msg);
		
		this.btn1 = Helper.btn(this, MATRIX_CONTENT_SIZE, 90, Env.GameDisplayHelper.getCenterPointOffset(0, -120), null,
				Colorset.btnBgColor, btn1, "Fonts/raavi.ttf", 40, Colorset.btnTextColor);
		this.btn2 = Helper.btn(this, MATRIX_CONTENT_SIZE, 90, Env.GameDisplayHelper.getCenterPointOffset(0, -216), null,
				Colorset.btnBgColor, btn2, "Fonts/raavi.ttf", 40, Colorset.btnTextColor);

		runAction(CCScaleTo.action(0.2f, 1f));
		setIsTouchEnabled(true);
	}

	public static Dialog showDialog(int id, CCNode parent, String title, String msg, String btn1, String btn2){
		Dialog dialog = new Dialog(id, title, msg, btn1, btn2);
		parent.addChild(dialog);
		return dialog;
	}
	
	public void closeDialog(){
		// Touch is disabled at once, so taps during the closing animation are ignored. removeSelf
		// is found by name when the sequence ends.
		runAction(CCSequence.actions(CCScaleTo.action(0.2f, 0, 1), CCCallFunc.action(this, "removeSelf")));
		setIsTouchEnabled(false);
	}
	
	public void setTitle(String title) {
		CCExtendedNode titleBg = new CCExtendedNode(MATRIX_CONTENT_SIZE, 100, 3f, 1);
		titleBg.setPosition(Env.GameDisplayHelper.getCenterPointOffset(0, 228));
		titleBg.setColor(Colorset.dialogTitleColor);
		addChild(titleBg);

		CCLabel labelTitle = CCLabel.makeLabel(title, "Fonts/raavib.ttf", 40);
		labelTitle.setPosition(Env.GameDisplayHelper.getCenterPointOffset(0, 220));

		addChild(labelTitle);
	}

	public void setContext(String context) {
		CCMultiLabel contextLabel = CCMultiLabel.makeLabel(context, "Fonts/raavi.ttf", 40);
		contextLabel.setPosition(Env.GameDisplayHelper.getCenterPointOffset(0, 50));
		addChild(contextLabel);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint p = Env.convert(event);
		
		// Case 0 handles btn1 and case 1 handles btn2. Any other result ignores the tap but still
		// passes the event to the superclass.
		switch (Env.contains(p, btn1, btn2)){
		case 0:
			Helper.play(R.raw.click);
			btn1.runAction(CCActionHelper.getBtnAction(this, "btn1Click", false));
			break;
		case 1:
			Helper.play(R.raw.click);
			btn2.runAction(CCActionHelper.getBtnAction(this, "btn2Click", false));
			break;
		}
		return super.ccTouchesBegan(event);
	}
	
	public void btn1Click(){
		setIsTouchEnabled(true);
		// The listener must be set with setOnButtonClickListener before a button is tapped, since
		// it is called without a null check. Button index 0 is btn1 and 1 is btn2.
		listener.onButtonClick(this, id, 0);
	}
	
	public void btn2Click(){
		setIsTouchEnabled(true);
		listener.onButtonClick(this, id, 1);
	}
}
