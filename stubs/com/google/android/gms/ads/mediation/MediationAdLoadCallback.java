// Stand-in for the Google Mobile Ads SDK (the host): what the adapter calls.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

/** The host's side of one load: success returns the callback for the loaded ad's events. */
public interface MediationAdLoadCallback<AdT, CallbackT> {
	CallbackT onSuccess(AdT ad);

	void onFailure(AdError adError);
}
