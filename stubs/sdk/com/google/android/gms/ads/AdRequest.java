/*
 * Stand-in for the AdMob SDK's AdRequest. There is no ad server here: a request is answered on the
 * main thread, loaded when the device is online, else failed with ERROR_CODE_NETWORK_ERROR.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	void answer(Context context, AdListener listener, Runnable onLoaded) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Only connectivity decides the answer here, whereas the SDK also fails for other reasons,
		// such as no fill or an invalid request.
		boolean online = network != null && network.isConnected();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (online) onLoaded.run();
			if (listener == null) return;
			if (online) listener.onAdLoaded();
			else listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
		});
	}

	public static class Builder {

		/** Test devices keep a real server from counting impressions; there is none here. */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
