/* Stand-in for the AdBuddiz SDK's error: why no ad was shown. */
package com.purplebrain.adbuddiz.sdk;

public enum AdBuddizError {
	NO_AD_READY
}
