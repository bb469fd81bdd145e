// Stand-in for the Google Mobile Ads SDK (the host): what the adapter calls.
package com.google.android.gms.ads.mediation;

import android.content.Context;

import java.util.List;

/** What the host calls on a mediation adapter that it has created by class name. */
public abstract class Adapter {
	public abstract void initialize(Context context, InitializationCompleteCallback callback,
		List<MediationConfiguration> configurations);

	public abstract VersionInfo getVersionInfo();

	public abstract VersionInfo getSDKVersionInfo();

	public abstract void loadBannerAd(MediationBannerAdConfiguration configuration,
		MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback);

	public abstract void loadInterstitialAd(MediationInterstitialAdConfiguration configuration,
		MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback);

	public abstract void loadNativeAd(MediationNativeAdConfiguration configuration,
		MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> callback);
}
