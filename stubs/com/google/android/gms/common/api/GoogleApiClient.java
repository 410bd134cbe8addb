// Stand-in for the Play Games sign-in client: connect() signs in at once, as if the user picked an
// account; nothing leaves the machine.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
	private final Context context;
	private boolean connected;

	public GoogleApiClient(Context context) {
		this.context = context;
	}

	public void connect() {
		// Signs in at once; the real connect() is asynchronous.
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}

	public Context getContext() {
		return context;
	}
}
