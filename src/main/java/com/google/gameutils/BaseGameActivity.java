package com.google.gameutils;

import com.google.android.gms.common.api.GoogleApiClient;

import kr.pe.lala.libs.MCTBaseActivity;

/**
 * Holds the Play Games client. Sign-in starts only when the user asks for it; the result comes
 * back through onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends MCTBaseActivity {

	/**
	 * Created on first use, so isSignedIn() is false until getApiClient() has run once.
	 */
	private GoogleApiClient apiClient;

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	protected GoogleApiClient getApiClient() {
		if (apiClient == null) apiClient = new GoogleApiClient(this);
		return apiClient;
	}

	protected boolean isSignedIn() {
		return apiClient != null && apiClient.isConnected();
	}

	/**
	 * The state is read right after connect() returns, so each call runs exactly one of the two
	 * callbacks.
	 */
	protected void beginUserInitiatedSignIn() {
		getApiClient().connect();
		if (isSignedIn()) onSignInSucceeded();
		else onSignInFailed();
	}
}
