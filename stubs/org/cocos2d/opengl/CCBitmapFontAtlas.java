// Stand-in for the cocos2d-android engine: a bitmap-font label; the .fnt files are absent, so it is measured like a CCLabel.
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCLabel;

public class CCBitmapFontAtlas extends CCLabel {
	protected CCBitmapFontAtlas(String text, String fntFile) {
		super(text, null, fontSize(fntFile));
	}

	public static CCBitmapFontAtlas bitmapFontAtlas(String text, String fntFile) {
		return new CCBitmapFontAtlas(text, fntFile);
	}

	/** The size named in the file, as in "Ravvi_40.fnt"; 32 when there is none. */
	private static float fontSize(String fntFile) {
		String digits = fntFile == null ? "" : fntFile.replaceAll("\\D", "");
		return digits.isEmpty() ? 32 : Float.parseFloat(digits);
	}
}
