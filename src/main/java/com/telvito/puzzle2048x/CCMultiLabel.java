/*
 * Renders multi-line text as one CCLabel per line, stacked vertically and centered on the node's
 * own origin. Color and opacity setters are forwarded to every line label. The getters read only
 * the first label, which stays in step because every label receives the same values.
 */
package com.telvito.puzzle2048x;

import java.util.ArrayList;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class CCMultiLabel extends CCNode implements CCRGBAProtocol {

	ArrayList<CCLabel> labels = new ArrayList<CCLabel>();
	String string;
	String fontname;
	float fontsize;

	private CCMultiLabel(String string, String fontname, float fontsize) {
		super();
		this.string = string;
		this.fontname = fontname;
		this.fontsize = fontsize;
		addLabel();
	}

	public static CCMultiLabel makeLabel(String string, String fontname,
			float fontsize) {
		return new CCMultiLabel(string, fontname, fontsize);
	}

	private void addLabel() {
		// split drops trailing empty strings, so "a\nb\n" yields two lines, not three.
		String[] splits = string.split("\n");
		for(int i=0; i<splits.length; i++){
			labels.add(CCLabel.makeLabel(splits[i], fontname, fontsize));

			// Offsets line i by its own height times (n/2 - i - 0.5). For n = 3 lines of height h
			// this gives h, 0 and -h, so the text block is centered on y = 0.
			float positionY = labels.get(i).getContentSizeRef().height * (splits.length/2f - (i+0.5f));
			labels.get(i).setPosition(CGPoint.ccp(0, positionY));
			addChild(labels.get(i));
		}
	}

	public void setOpacity(int opacity_) {
		for(int i=0; i<labels.size(); i++){
			labels.get(i).setOpacity(opacity_);
		}
	}

	public boolean doesOpacityModifyRGB() {
		return labels.get(0).doesOpacityModifyRGB();
	}

	public ccColor3B getColor() {
		return labels.get(0).getColor();
	}

	public int getOpacity() {
		return labels.get(0).getOpacity();
	}

	public void setColor(ccColor3B color_) {
		for(int i=0; i<labels.size(); i++){
			labels.get(i).setColor(color_);
		}
	}

	public void setOpacityModifyRGB(boolean value_) {
		for(int i=0; i<labels.size(); i++){
			labels.get(i).setOpacityModifyRGB(value_);
		}
	}

}
