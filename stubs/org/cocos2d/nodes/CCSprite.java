// Stand-in for the cocos2d-android engine: an image node; the bitmap comes from the app's assets and gives the content size.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * A sprite made from a path decodes its own Bitmap from the assets, where the engine loads a
 * texture through its shared texture cache.
 */
public class CCSprite extends CCNode implements CCRGBAProtocol {
	protected Bitmap bitmap;
	protected ccColor3B color_ = new ccColor3B(255, 255, 255);
	protected int opacity_ = 255;
	protected boolean opacityModifyRGB_;

	/** For subclasses that size themselves (labels). */
	protected CCSprite() {
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
	}

	public CCSprite(String path) {
		this(loadAsset(path));
	}

	public CCSprite(Bitmap bmp) {
		this();
		bitmap = bmp;
		setContentSize(bmp.getWidth(), bmp.getHeight());
	}

	public static CCSprite sprite(String path) {
		return new CCSprite(path);
	}

	public static CCSprite sprite(Bitmap bmp) {
		return new CCSprite(bmp);
	}

	/** The director's activity, or the running application when none is attached. */
	static Context context() {
		Context c = CCDirector.sharedDirector().getActivity();
		return c != null ? c : ActivityThread.currentApplication();
	}

	private static Bitmap loadAsset(String path) {
		try (InputStream in = context().getAssets().open(path)) {
			Bitmap b = BitmapFactory.decodeStream(in);
			if (b == null)
				throw new IllegalArgumentException("CCSprite: cannot decode " + path);
			return b;
		} catch (IOException e) {
			throw new IllegalArgumentException("CCSprite: no asset " + path, e);
		}
	}

	/**
	 * Colour and opacity are only stored here; the engine also recolours the drawn quad.
	 */
	public void setColor(ccColor3B c) {
		color_ = new ccColor3B(c);
	}

	public ccColor3B getColor() {
		return new ccColor3B(color_);
	}

	public void setOpacity(int o) {
		opacity_ = o;
	}

	public int getOpacity() {
		return opacity_;
	}

	public void setOpacityModifyRGB(boolean b) {
		opacityModifyRGB_ = b;
	}

	public boolean doesOpacityModifyRGB() {
		return opacityModifyRGB_;
	}
}
