/*
 * Stand-in for the AdMob SDK's InterstitialAd: a loaded ad is shown once, as a plain full-screen
 * placeholder that a tap or back closes.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class InterstitialAd {

	private final Context context;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		// names the ad on an ad server; there is none here
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		request.answer(context, adListener, () -> loaded = true);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		// Shown as a Dialog here, whereas the SDK shows its ad in its own activity.
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View ad = new View(context);
		ad.setBackgroundColor(Color.rgb(3, 169, 244));
		ad.setOnClickListener(view -> dialog.dismiss());
		dialog.setContentView(ad);
		dialog.show();
	}
}
