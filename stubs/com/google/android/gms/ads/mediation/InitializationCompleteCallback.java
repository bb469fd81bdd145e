// Stand-in for the Google Mobile Ads SDK (the host): what the adapter calls.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
	void onInitializationSucceeded();
}
