/* Stand-in for the AdMob SDK's AdSize: an ad's size in dp. */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp, heightDp;

	/**
	 * Private here, whereas the SDK's constructor is public so that custom sizes can be made.
	 */
	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
