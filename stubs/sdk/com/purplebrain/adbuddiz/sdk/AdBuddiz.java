/*
 * Stand-in for the AdBuddiz SDK. There is no ad server here: cacheAds makes one ad ready, and
 * showAd uses it up.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {

	private static AdBuddizDelegate delegate;
	private static boolean adReady;

	public static void setPublisherKey(String publisherKey) {
		// names the publisher on an ad server; there is none here
	}

	public static void setDelegate(AdBuddizDelegate adBuddizDelegate) {
		delegate = adBuddizDelegate;
	}

	public static void cacheAds(Activity activity) {
		adReady = true;
		if (delegate != null) delegate.didCacheAd();
	}

	public static boolean isReadyToShowAd(Activity activity) {
		return adReady;
	}

	public static void showAd(Activity activity) {
		if (!adReady) {
			if (delegate != null) delegate.didFailToShowAd(AdBuddizError.NO_AD_READY);
			return;
		}
		adReady = false;
		// Nothing appears on screen here and didHideAd never follows, whereas the SDK shows a
		// full-screen ad.
		if (delegate != null) delegate.didShowAd();
	}
}
