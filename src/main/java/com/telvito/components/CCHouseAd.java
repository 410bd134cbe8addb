/*
 * Loads the current sticker ad's image off the UI thread. The constructor copies the image URL,
 * link, text, name, metadata and action name from the activity. execute() runs doInBackground to
 * download and decode the bitmap, and onPostExecute, on the UI thread, wraps it in a sprite,
 * passes it to the listener and starts the animation whose name matches the action. A download or
 * decode failure leaves the result null, so no sprite is made and the listener is not called.
 */
package com.telvito.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.gameutils.MCTActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import kr.pe.lala.activity.utils.Env;

import org.apache.http.client.ClientProtocolException;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class CCHouseAd extends AsyncTask<Void, Integer, Bitmap> {
	
	private String ad_img;
	private String stickerUrl;
	private String stickerDescription;
	private Object metaData;
	
	private String ad_action;
	
	private String stickerName;
	
	public CCSprite adSprite;
	private OnHouseAdListener listener;
	
	public CCSprite getAdSprite() {
		return adSprite;
	}
	
	public String getStickerUrl() {
		return stickerUrl;
	}

	public String getStickerDescription() {
		return stickerDescription;
	}

	public String getStickerName() {
		return stickerName;
	}
	
	public Object getMetaData() {
		return metaData;
	}

	public CCHouseAd(MCTActivity act) {
		ad_img = act.getStickerImgUrl();
		stickerUrl = act.getStickerUrl();
		stickerDescription = act.getStickerDescription();
		this.metaData = act.getStickerMetaData();
		
		ad_action = act.getStickerAction();
		stickerName = act.getStickerName();
	}
	
	public interface OnHouseAdListener {
		public void onAdImageLoadCompleted(CCSprite adSprite, String name, String description, String url, Object metaData);
	}
	
	public void setOnHouseAdListener(OnHouseAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs on a background thread; decodeStream returns null for data it cannot decode, which
	 * onPostExecute treats like a failed download.
	 */
	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			URL ad_img_url = new URL(ad_img);
			URLConnection ad_img_conn = ad_img_url.openConnection();
			InputStream ad_img_is = ad_img_conn.getInputStream();
			return BitmapFactory.decodeStream(ad_img_is);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Bobs the sprite up 4 points and back, 0.5 seconds each way, forever.
	 */
	CCAction hover_01 = CCRepeatForever.action(CCSequence.actions(CCMoveBy.action(0.5f, CGPoint.ccp(0, 4)), CCMoveBy.action(0.5f, CGPoint.ccp(0, -4))));
	
	/**
	 * Tilts to 10 degrees, swings to -20, each in 0.1 seconds, then pauses 1 second before
	 * repeating.
	 */
	CCAction wonky_01 = CCRepeatForever.action(CCSequence.actions(
			CCRotateTo.action(0.1f, 10)
			, CCRotateTo.action(0.1f, -20)
			, CCDelayTime.action(1.0f)
			));
	

	@Override
	protected void onPostExecute(Bitmap result) {
		if(result != null) {
			adSprite = CCSprite.sprite(result);
			
			// The listener receives the sprite before its action starts; action names must match
			// exactly, and any other name leaves the sprite still.
			if(this.listener != null && adSprite != null) {
				this.listener.onAdImageLoadCompleted(adSprite, stickerName, stickerDescription, stickerUrl, metaData);
			}
			Env.log("Sticker action:"+ad_action);
			if(ad_action.equals("hover_01")) {
				adSprite.runAction(hover_01);
			}
			
			if(ad_action.equals("wonky_01")) {
				adSprite.runAction(wonky_01);
			}
		}
	}

}
