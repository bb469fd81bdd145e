/*
 * Plays the host's side of one mediation load in tests. Each static load method builds the
 * matching configuration around the application context, calls the adapter, and then drains the
 * main looper, so posted callbacks have arrived before the Host is returned. The same object
 * serves as the load callback and, because onSuccess returns itself, as the ad-event callback. The
 * events list therefore records one ad's whole life in order. Callers call idle again after any
 * interaction before they read ad, error or events.
 */
package com.pelvarix.mediation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part of one load, as the Google Mobile Ads SDK would: hands the adapter its
 * configuration, runs the main looper, and keeps the ad it is handed and every callback it receives.
 */
class Host<AdT, CallbackT> implements MediationAdLoadCallback<AdT, CallbackT>, MediationBannerAdCallback,
	MediationInterstitialAdCallback, MediationNativeAdCallback {
	/**
	 * Callback names in arrival order. Failure entries also carry code, message and domain, so a
	 * test can compare the whole sequence as strings.
	 */
	final List<String> events = new ArrayList<>();
	/**
	 * Set by onSuccess; it stays null when the load fails.
	 */
	AdT ad;
	/**
	 * Set by onFailure; it stays null after a successful load.
	 */
	AdError error;

	static Host<MediationBannerAd, MediationBannerAdCallback> loadBanner(PelvarixAdapter adapter, String key,
		AdSize adSize, Bundle extras, int childDirected) {
		Host<MediationBannerAd, MediationBannerAdCallback> host = new Host<>();
		adapter.loadBannerAd(new MediationBannerAdConfiguration(RuntimeEnvironment.getApplication(),
			serverParameters("pubid", key), extras, childDirected, adSize), host);
		// Idling before returning means a load that posts its result to the main looper has
		// finished by the time the caller reads ad or error.
		return host.idle();
	}

	static Host<MediationInterstitialAd, MediationInterstitialAdCallback> loadInterstitial(PelvarixAdapter adapter,
		String key) {
		Host<MediationInterstitialAd, MediationInterstitialAdCallback> host = new Host<>();
		// Interstitial and native loads always pass empty extras and -1 for the child-directed
		// tag; only banner loads let a test vary these.
		adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(RuntimeEnvironment.getApplication(),
			serverParameters("pubid", key), new Bundle(), -1), host);
		return host.idle();
	}

	static Host<UnifiedNativeAdMapper, MediationNativeAdCallback> loadNative(PelvarixAdapter adapter, String key) {
		// The icon download runs inline; its result still arrives through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Host<UnifiedNativeAdMapper, MediationNativeAdCallback> host = new Host<>();
		adapter.loadNativeAd(new MediationNativeAdConfiguration(RuntimeEnvironment.getApplication(),
			serverParameters("parameter", key), new Bundle(), -1), host);
		return host.idle();
	}

	/**
	 * Banner and interstitial keys go under "pubid", native keys under "parameter". A null key
	 * leaves the bundle empty instead of storing null, so the adapter sees no parameter, and the
	 * tests expect error code 1 for that.
	 */
	private static Bundle serverParameters(String name, String key) {
		Bundle parameters = new Bundle();
		if (key != null) {
			parameters.putString(name, key);
		}
		return parameters;
	}

	/** Runs what the adapter has posted to the main looper. */
	Host<AdT, CallbackT> idle() {
		shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public CallbackT onSuccess(AdT ad) {
		this.ad = ad;
		events.add("onSuccess");
		// Returning this routes the ad's later events into the same events list as onSuccess. The
		// unchecked cast holds because Host implements all three ad-callback interfaces.
		return (CallbackT) this;
	}

	@Override
	public void onFailure(AdError error) {
		this.error = error;
		// Gives entries such as "onFailure 9 '' ''", which is what an interstitial with no fill
		// produces in the tests.
		events.add("onFailure " + error.getCode() + " '" + error.getMessage() + "' '" + error.getDomain() + "'");
	}

	@Override
	public void reportAdClicked() {
		events.add("reportAdClicked");
	}

	@Override
	public void reportAdImpression() {
		events.add("reportAdImpression");
	}

	@Override
	public void onAdOpened() {
		events.add("onAdOpened");
	}

	@Override
	public void onAdClosed() {
		events.add("onAdClosed");
	}

	@Override
	public void onAdLeftApplication() {
		events.add("onAdLeftApplication");
	}
}
