// Stand-in for the Google Mobile Ads SDK (the host): what the adapter calls.
package com.google.android.gms.ads.mediation;

import android.view.View;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.Map;

/** Hands the host a native ad's assets; the host calls trackViews when it shows the ad's view. */
public class UnifiedNativeAdMapper {
	private String headline;
	private String body;
	private String callToAction;
	private NativeAd.Image icon;
	private boolean overrideClickHandling;
	private boolean overrideImpressionRecording;

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getCallToAction() {
		return callToAction;
	}

	public void setCallToAction(String callToAction) {
		this.callToAction = callToAction;
	}

	public NativeAd.Image getIcon() {
		return icon;
	}

	public void setIcon(NativeAd.Image icon) {
		this.icon = icon;
	}

	public void setOverrideClickHandling(boolean overrideClickHandling) {
		this.overrideClickHandling = overrideClickHandling;
	}

	public void setOverrideImpressionRecording(boolean overrideImpressionRecording) {
		this.overrideImpressionRecording = overrideImpressionRecording;
	}

	public void trackViews(View containerView, Map<String, View> clickableAssetViews,
		Map<String, View> nonClickableAssetViews) {
	}

	public void untrackView(View view) {
	}
}
