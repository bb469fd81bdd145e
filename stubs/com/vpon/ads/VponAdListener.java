// Stand-in for the ad network SDK: what the adapter calls.
package com.vpon.ads;

/** The events of one ad; each is optional. */
public abstract class VponAdListener {
	public void onAdClicked() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdImpression() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
