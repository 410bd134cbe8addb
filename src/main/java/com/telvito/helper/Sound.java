/*
 * Wraps the cocos2d sound engine for effects addressed by resource id through the director's
 * activity; the shared static flag mutes playback but not preloading.
 */
package com.telvito.helper;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class Sound {

	public static boolean sound = true;

	/**
	 * 預先讀取音效
	 */
	protected static void sndPreload(int soundResourseId) {
		SoundEngine.sharedEngine().preloadEffect(
				CCDirector.sharedDirector().getActivity(), soundResourseId);
	}

	/**
	 * 播放音效
	 */
	protected static void sndPlay(int soundResourseId) {
		if (sound)
			SoundEngine.sharedEngine().playEffect(
					CCDirector.sharedDirector().getActivity(), soundResourseId);
	}

}
