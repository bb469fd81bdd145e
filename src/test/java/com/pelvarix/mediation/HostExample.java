/*
 * Walks one adapter through initialize and then a banner, an interstitial and a native load, using
 * the key from the key system property ("demo" when it is unset). It prints results and asserts
 * nothing. Each format is exercised only when its load produced an ad. The banner view is attached
 * and clicked; the interstitial is shown, its dialog content clicked and the dialog dismissed; the
 * native mapper's assets are printed and a tracked view is clicked. Each events list is printed
 * after idle, so posted callbacks appear in it.
 */
package com.pelvarix.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The start: does the host's part, as the Google Mobile Ads SDK would, and prints every callback
 * the host receives. It asserts nothing. Run it as the README says:
 * mvn test -Dtest=HostExample -Dkey=demo
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	@Test
	public void run() {
		String key = System.getProperty("key", "demo");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PelvarixAdapter adapter = new PelvarixAdapter();
		adapter.initialize(activity, () -> System.out.println("initialize: onInitializationSucceeded"),
			new ArrayList<>());
		System.out.println("adapter version " + adapter.getVersionInfo() + ", ad SDK version " + adapter.getSDKVersionInfo());

		Host<MediationBannerAd, MediationBannerAdCallback> banner =
			Host.loadBanner(adapter, key, AdSize.BANNER, new Bundle(), -1);
		if (banner.ad != null) {
			// Making the banner the activity's content attaches it to a window, as a shown ad
			// would be, before it is clicked.
			activity.setContentView(banner.ad.getView());
			banner.idle().ad.getView().performClick();
		}
		System.out.println("banner: " + banner.idle().events);

		Host<MediationInterstitialAd, MediationInterstitialAdCallback> interstitial = Host.loadInterstitial(adapter, key);
		if (interstitial.ad != null) {
			interstitial.ad.showAd(activity);
			Dialog dialog = ShadowDialog.getLatestDialog();
			((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
			dialog.dismiss();
		}
		System.out.println("interstitial: " + interstitial.idle().events);

		Host<UnifiedNativeAdMapper, MediationNativeAdCallback> nativeAd = Host.loadNative(adapter, key);
		UnifiedNativeAdMapper mapper = nativeAd.ad;
		if (mapper != null) {
			// Reads the icon drawable's width, so a loaded mapper is expected to carry a non-null
			// drawable.
			System.out.println("native assets: headline \"" + mapper.getHeadline() + "\", body \"" + mapper.getBody()
				+ "\", call to action \"" + mapper.getCallToAction() + "\", icon " + mapper.getIcon().getUri()
				+ " (" + mapper.getIcon().getDrawable().getIntrinsicWidth() + " px wide)");
			View adView = new View(activity);
			// Empty asset maps are enough, because the mapper passes only the container view on to
			// the Vpon ad.
			mapper.trackViews(adView, Collections.emptyMap(), Collections.emptyMap());
			adView.performClick();
		}
		System.out.println("native: " + nativeAd.idle().events);
	}
}
