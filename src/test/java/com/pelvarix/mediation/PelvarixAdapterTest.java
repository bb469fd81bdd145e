/*
 * Drives PelvarixAdapter through the Host helper against the ads file, one test per behaviour:
 * initialization, version strings, error-code mapping, and load success, failure and events for
 * each of the three formats. The key picks the outcome. "demo" loads an ad, "no-such-ad" has no
 * fill, "broken-icon" has an icon that can't be read, and a null key leaves the server parameter
 * out. Obstructions are registered through a static accessor, not through the adapter instance.
 */
package com.pelvarix.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.vpon.ads.VponAdRequest;
import com.vpon.ads.VponAdRequest.VponErrorCode;
import com.vpon.ads.VponBanner;
import com.vpon.pojo.VponObstructView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/** PelvarixAdapter used as the host calls it; ads come from stubs/ads.properties. */
@RunWith(RobolectricTestRunner.class)
public class PelvarixAdapterTest {
	/**
	 * JUnit creates a new instance of the class for each test method, so every test gets a fresh
	 * adapter.
	 */
	private final PelvarixAdapter adapter = new PelvarixAdapter();

	@Test
	public void initializeTellsTheHostItSucceeded() {
		// A one-element array lets the lambda set a flag. Because the assertion runs without
		// idling, it also checks that the callback fires before initialize returns.
		final boolean[] succeeded = {false};
		adapter.initialize(RuntimeEnvironment.getApplication(), () -> succeeded[0] = true, new ArrayList<>());
		assertTrue(succeeded[0]);
	}

	@Test
	public void versionsOfTheAdapterAndTheAdSdk() {
		// The adapter version is fixed. The SDK version must read back as exactly
		// VponAdRequest.VERSION, so "5.6.1" must become VersionInfo 5.6.1.
		assertEquals("2.0.11", adapter.getVersionInfo().toString());
		assertEquals(VponAdRequest.VERSION, adapter.getSDKVersionInfo().toString());
	}

	@Test
	public void vponErrorCodesMapToHostCodes() {
		// Vpon codes map to host codes as follows: no fill 103 to 9, network error 102 to 2,
		// internal error 100 to 0 and invalid request 101 to 1. An unknown code such as -12345
		// falls back to 0.
		assertEquals(9, adapter.mapVponErrorCodeToAdMobErrorCode(VponErrorCode.NO_FILL.getErrorCode()));
		assertEquals(2, adapter.mapVponErrorCodeToAdMobErrorCode(VponErrorCode.NETWORK_ERROR.getErrorCode()));
		assertEquals(0, adapter.mapVponErrorCodeToAdMobErrorCode(VponErrorCode.INTERNAL_ERROR.getErrorCode()));
		assertEquals(1, adapter.mapVponErrorCodeToAdMobErrorCode(VponErrorCode.INVALID_REQUEST.getErrorCode()));
		assertEquals(0, adapter.mapVponErrorCodeToAdMobErrorCode(-12345));
	}

	@Test
	public void bannerLoadsAtItsMappedSizeAndReportsClicks() {
		Host<MediationBannerAd, MediationBannerAdCallback> host =
			Host.loadBanner(adapter, "demo", AdSize.MEDIUM_RECTANGLE, new Bundle(), -1);
		// The adapter is itself the MediationBannerAd handed to the host, so its getView returns
		// the banner.
		assertSame(adapter, host.ad);
		View banner = adapter.getView();
		// MEDIUM_RECTANGLE is 300x250 and the banner's layout size is the ad size times display
		// density. The values 300 and 250 hold only at density 1, which is what these tests run
		// with.
		assertEquals(300, banner.getLayoutParams().width);
		assertEquals(250, banner.getLayoutParams().height);
		banner.performClick();
		// Idling lets callbacks the adapter posts arrive before the comparison. No impression is
		// expected because the banner is never attached to a window.
		host.idle();
		assertEquals(Arrays.asList("onSuccess", "reportAdClicked", "onAdLeftApplication"), host.events);
	}

	@Test
	public void bannerFailsWithTheMappedCodeOrWithoutKey() {
		// "no-such-ad" has no title in the ads file, so the server reports NO_FILL (103), which
		// maps to 9. A null key leaves pubid unset and gives 1.
		assertEquals(9, Host.loadBanner(adapter, "no-such-ad", AdSize.BANNER, new Bundle(), -1).error.getCode());
		assertEquals(1, Host.loadBanner(adapter, null, AdSize.BANNER, new Bundle(), -1).error.getCode());
	}

	@Test
	public void requestCarriesExtrasChildTagAndTheObstructionsOfItsKey() {
		View closeButton = new View(RuntimeEnvironment.getApplication());
		// Obstructions are registered per license key before the load; only requests for "key-a"
		// should carry this one.
		PelvarixAdapter.getVponObstruction().addObstructView("key-a", new VponObstructView(closeButton, 1, "close"));
		HashMap<String, Object> contentData = new HashMap<>();
		contentData.put("section", "sports");
		Bundle extras = new Bundle();
		extras.putString("contentURL", "https://example.com/match");
		extras.putSerializable("contentData", contentData);

		// The child-directed tag 1 should reach the request unchanged, and auto-refresh should be
		// switched off from the builder's default of true.
		Host.loadBanner(adapter, "key-a", AdSize.BANNER, extras, 1);
		VponAdRequest request = ((VponBanner) adapter.getView()).getAdRequest();
		assertEquals("https://example.com/match", request.getContentUrl());
		assertSame(contentData, request.getContentData());
		assertEquals(1, request.getTagForChildDirectedTreatment());
		assertFalse(request.isAutoRefresh());
		assertEquals(1, request.getFriendlyObstructions().size());
		assertSame(closeButton, request.getFriendlyObstructions().get(0).getObstructView());

		Bundle otherTypes = new Bundle();
		// Extras of the wrong types are dropped: an int contentURL and a String contentData leave
		// both request fields null rather than failing the load.
		otherTypes.putInt("contentURL", 7);
		otherTypes.putString("contentData", "sports");
		// "key-b" has nothing registered, so an empty list also shows that key-a's view doesn't
		// carry over to other keys.
		Host.loadBanner(adapter, "key-b", AdSize.BANNER, otherTypes, 0);
		request = ((VponBanner) adapter.getView()).getAdRequest();
		assertNull(request.getContentUrl());
		assertNull(request.getContentData());
		assertTrue(request.getFriendlyObstructions().isEmpty());
	}

	@Test
	public void interstitialShowsAndReportsOpenedAndClosed() {
		Host<MediationInterstitialAd, MediationInterstitialAdCallback> host = Host.loadInterstitial(adapter, "demo");
		assertSame(adapter, host.ad);
		// showAd gets the application context, not an activity. The dialog it opens is then found
		// through ShadowDialog.
		adapter.showAd(RuntimeEnvironment.getApplication());
		host.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		host.idle();
		// Showing should yield opened and then impression, and dismissing should yield closed; no
		// click is expected because none was made.
		assertEquals(Arrays.asList("onSuccess", "onAdOpened", "reportAdImpression", "onAdClosed"), host.events);
	}

	@Test
	public void interstitialFailsWithTheBareMappedCodeOrWithoutKey() {
		AdError noFill = Host.loadInterstitial(adapter, "no-such-ad").error;
		assertEquals(9, noFill.getCode());
		// The interstitial failure carries only the mapped code, with an empty message and an
		// empty domain.
		assertEquals("", noFill.getMessage());
		assertEquals("", noFill.getDomain());
		assertEquals(1, Host.loadInterstitial(adapter, null).error.getCode());
	}

	@Test
	public void nativeAdHandsOverItsAssetsAndReportsClicksOnTheTrackedView() {
		Host<UnifiedNativeAdMapper, MediationNativeAdCallback> host = Host.loadNative(adapter, "demo");
		UnifiedNativeAdMapper mapper = host.ad;
		assertEquals("Sunrise Coffee", mapper.getHeadline());
		assertEquals("Fresh beans roasted every morning.", mapper.getBody());
		assertEquals("Order now", mapper.getCallToAction());
		assertNotNull(mapper.getIcon().getDrawable());
		// The URI is the icon URL given for "demo" in the ads file, and the drawable must already
		// have been read from it when onSuccess arrives.
		assertEquals("file:stubs/icon.png", mapper.getIcon().getUri().toString());

		View adView = new View(RuntimeEnvironment.getApplication());
		mapper.trackViews(adView, Collections.emptyMap(), Collections.emptyMap());
		adView.performClick();
		mapper.untrackView(adView);
		adView.performClick();
		host.idle();
		// Tracking yields the impression and the first click yields clicked and left-application.
		// The click made after untrackView must add nothing.
		assertEquals(Arrays.asList("onSuccess", "reportAdImpression", "reportAdClicked", "onAdLeftApplication"),
			host.events);
	}

	@Test
	public void nativeFailsWhenTheIconCannotBeReadOrWithoutKey() {
		// An icon that can't be read fails the native load with 2, the network-error code, rather
		// than with no fill.
		assertEquals(2, Host.loadNative(adapter, "broken-icon").error.getCode());
		assertEquals(1, Host.loadNative(adapter, null).error.getCode());
	}
}
