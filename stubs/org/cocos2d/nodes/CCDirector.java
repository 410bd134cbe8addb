// Stand-in for the cocos2d-android engine: the shared director (scenes, frames on the main looper, running actions, touches, sizes).
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Frames here are Handler posts on the main looper that only step actions, while cocos2d runs its
 * frames as a GLSurfaceView renderer on the GL thread and draws each scene.
 */
public class CCDirector {
	public static final int kCCDeviceOrientationPortrait = 0;

	private static final CCDirector shared = new CCDirector();

	private CCGLSurfaceView view;
	private Activity activity;
	private int orientation = kCCDeviceOrientationPortrait;
	private double animationInterval = 1.0 / 60;
	private boolean displayFPS;
	private float screenW, screenH;
	private final List<CCScene> scenes = new ArrayList<CCScene>();
	private final List<CCAction> actions = new ArrayList<CCAction>();
	private boolean paused;
	private Handler handler;
	private final Runnable frame = new Runnable() {
		public void run() {
			if (scenes.isEmpty() || paused)
				return;
			long ms = frameMillis();
			handler.postDelayed(this, ms);
			tick(ms / 1000f);
		}
	};

	private CCDirector() {
	}

	public static CCDirector sharedDirector() {
		return shared;
	}

	// ---- view and sizes ----

	/** Keeps the view and its activity; the screen size goes back to the device size. */
	public void attachInView(CCGLSurfaceView v) {
		view = v;
		Context c = v.getContext();
		while (!(c instanceof Activity) && c instanceof ContextWrapper)
			c = ((ContextWrapper) c).getBaseContext();
		activity = c instanceof Activity ? (Activity) c : null;
		screenW = screenH = 0;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setDeviceOrientation(int o) {
		// Only stored here, while cocos2d also sets the requested orientation of the activity.
		orientation = o;
	}

	public void setAnimationInterval(double seconds) {
		animationInterval = seconds;
	}

	public void setDisplayFPS(boolean b) {
		// Only stored here, while cocos2d draws a frame-rate counter when this is on.
		displayFPS = b;
	}

	public void setScreenSize(float w, float h) {
		screenW = w;
		screenH = h;
	}

	/** The view's size once laid out, else the display size of the activity. */
	private CGSize deviceSize() {
		if (view != null && view.getWidth() > 0 && view.getHeight() > 0)
			return CGSize.make(view.getWidth(), view.getHeight());
		DisplayMetrics dm = (activity != null ? activity.getResources()
				: android.content.res.Resources.getSystem()).getDisplayMetrics();
		return CGSize.make(dm.widthPixels, dm.heightPixels);
	}

	/** The device size until setScreenSize is called, then that size. */
	public CGSize winSize() {
		return screenW > 0 ? CGSize.make(screenW, screenH) : deviceSize();
	}

	/** View pixels (y down) to game coordinates (y up). */
	public CGPoint convertToGL(CGPoint p) {
		CGSize dev = deviceSize(), win = winSize();
		return CGPoint.ccp(p.x * win.width / dev.width, win.height - p.y * win.height / dev.height);
	}

	// ---- scenes ----

	public void runWithScene(CCScene scene) {
		for (CCScene s : new ArrayList<CCScene>(scenes))
			s.cleanup();
		scenes.clear();
		scenes.add(scene);
		startFrames();
	}

	/**
	 * The swap happens at once here, while cocos2d keeps the scene as the next one and switches at
	 * its next frame.
	 */
	public void replaceScene(CCScene scene) {
		if (scenes.isEmpty()) {
			runWithScene(scene);
			return;
		}
		CCScene old = scenes.set(scenes.size() - 1, scene);
		if (old != scene)
			old.cleanup();
	}

	public void pushScene(CCScene scene) {
		scenes.add(scene);
		startFrames();
	}

	public void popScene() {
		if (!scenes.isEmpty())
			scenes.remove(scenes.size() - 1).cleanup();
	}

	public CCScene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	// ---- frames ----

	private long frameMillis() {
		return Math.max(1, Math.round(animationInterval * 1000));
	}

	private void startFrames() {
		if (paused || scenes.isEmpty())
			return;
		if (handler == null || handler.getLooper() != Looper.getMainLooper())
			handler = new Handler(Looper.getMainLooper());
		handler.removeCallbacks(frame);
		handler.postDelayed(frame, frameMillis());
	}

	public void onPause() {
		paused = true;
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	public void onResume() {
		paused = false;
		startFrames();
	}

	/** Stops frames and forgets scenes, actions, view and screen size. */
	public void end() {
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = null;
		scenes.clear();
		actions.clear();
		view = null;
		activity = null;
		screenW = screenH = 0;
		paused = false;
	}

	/** Advances every running action by dt seconds. */
	private void tick(float dt) {
		for (CCAction a : new ArrayList<CCAction>(actions)) {
			if (!actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone())
				actions.remove(a);
		}
	}

	void addAction(CCAction a, CCNode node) {
		actions.remove(a);
		a.startWithTarget(node);
		actions.add(a);
	}

	void removeActions(CCNode node) {
		for (int i = actions.size() - 1; i >= 0; i--)
			if (actions.get(i).getTarget() == node)
				actions.remove(i);
	}

	// ---- touches ----

	/** Passes the event to every touch-enabled layer of the running scene (a snapshot taken first). */
	public boolean onTouchEvent(MotionEvent e) {
		List<CCLayer> layers = new ArrayList<CCLayer>();
		CCScene s = getRunningScene();
		if (s != null)
			collectTouchLayers(s, layers);
		for (CCLayer l : layers) {
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				l.ccTouchesBegan(e);
				break;
			case MotionEvent.ACTION_MOVE:
				l.ccTouchesMoved(e);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				l.ccTouchesEnded(e);
				break;
			case MotionEvent.ACTION_CANCEL:
				l.ccTouchesCancelled(e);
				break;
			}
		}
		return true;
	}

	private static void collectTouchLayers(CCNode n, List<CCLayer> out) {
		if (n instanceof CCLayer && ((CCLayer) n).isTouchEnabled())
			out.add((CCLayer) n);
		for (CCNode c : n.getChildren())
			collectTouchLayers(c, out);
	}
}
