// Stand-in for the cocos2d-android engine: sound effects through android.media.SoundPool.
package org.cocos2d.sound;

import java.util.HashMap;
import java.util.Map;

import android.app.ActivityThread;
import android.content.Context;
import android.media.SoundPool;

public class SoundEngine {
	private static final SoundEngine shared = new SoundEngine();

	/** Read by tests through reflection; a new pool is made for each new application. */
	private SoundPool soundPool;
	private Context app;
	private final Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

	public static SoundEngine sharedEngine() {
		return shared;
	}

	private SoundPool pool(Context ctx) {
		Context a = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		if (soundPool == null || a != app) {
			if (soundPool != null)
				soundPool.release();
			soundPool = new SoundPool.Builder().setMaxStreams(4).build();
			soundIds.clear();
			app = a;
		}
		return soundPool;
	}

	public void preloadEffect(Context ctx, int resId) {
		if (ctx == null)
			ctx = ActivityThread.currentApplication();
		SoundPool p = pool(ctx);
		if (!soundIds.containsKey(resId))
			soundIds.put(resId, p.load(ctx, resId, 1));
	}

	public void playEffect(Context ctx, int resId) {
		if (ctx == null)
			ctx = ActivityThread.currentApplication();
		preloadEffect(ctx, resId);
		soundPool.play(soundIds.get(resId), 1f, 1f, 0, 0, 1f);
	}
}
