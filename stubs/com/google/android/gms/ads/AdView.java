// Stand-in for the AdMob banner: a plain View that records its size, unit id and load requests and
// fetches no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;
	private final List<AdRequest> requests = new ArrayList<AdRequest>();

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void loadAd(AdRequest request) {
		requests.add(request);
	}

	public List<AdRequest> getLoadRequests() {
		return requests;
	}

	/**
	 * No-op here; AdMob's AdView pauses its ad.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
