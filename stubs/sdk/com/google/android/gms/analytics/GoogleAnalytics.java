/* Stand-in for the Google Analytics SDK's entry point: hands out trackers that write their hits to the log. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	public static GoogleAnalytics getInstance(Context context) {
		// Returns a new object per call here, whereas the SDK's getInstance returns one shared
		// instance.
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
