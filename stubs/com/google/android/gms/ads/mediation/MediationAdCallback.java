// Stand-in for the Google Mobile Ads SDK (the host): what the adapter calls.
package com.google.android.gms.ads.mediation;

/** The host's callback for the events of a loaded ad. */
public interface MediationAdCallback {
	void reportAdClicked();

	void reportAdImpression();

	void onAdOpened();

	void onAdClosed();

	void onAdLeftApplication();
}
