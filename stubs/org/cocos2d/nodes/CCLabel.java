// Stand-in for the cocos2d-android engine: a text node measured with android.graphics.Paint in the named asset font.
package org.cocos2d.nodes;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;

public class CCLabel extends CCSprite {
	private static final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

	private String string;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	protected CCLabel(String text, String fontname, float size) {
		paint.setTypeface(typeface(fontname));
		paint.setTextSize(size);
		setString(text);
	}

	public static CCLabel makeLabel(String text, String fontname, float size) {
		return new CCLabel(text, fontname, size);
	}

	/** The font file from assets when it exists, else the default typeface. */
	private static Typeface typeface(String name) {
		if (name == null)
			return Typeface.DEFAULT;
		Typeface t = fonts.get(name);
		if (t == null) {
			AssetManager assets = context().getAssets();
			try (InputStream in = assets.open(name)) {
				t = Typeface.createFromAsset(assets, name);
			} catch (Exception e) {
				t = Typeface.DEFAULT;
			}
			fonts.put(name, t);
		}
		return t;
	}

	/**
	 * Sets the text; the content size becomes its measured width x the font height (the text size
	 * when Paint reports no font metrics, as in Robolectric's legacy graphics mode).
	 */
	public void setString(String text) {
		string = text == null ? "" : text;
		Paint.FontMetrics fm = paint.getFontMetrics();
		float h = fm.descent - fm.ascent;
		setContentSize(paint.measureText(string), h > 0 ? h : paint.getTextSize());
	}

	public String getString() {
		return string;
	}
}
