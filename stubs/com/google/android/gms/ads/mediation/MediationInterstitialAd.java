// Stand-in for the Google Mobile Ads SDK (the host): what the adapter calls.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {
	void showAd(Context context);
}
