/*
 * Wraps one loaded Vpon native ad for the host. The constructor copies title, body, call to action
 * and icon into the host's asset setters, and the two override flags tell the host not to count
 * clicks or impressions itself. trackViews and untrackView pass only the container view on to the
 * Vpon ad; the clickable and non-clickable asset maps are ignored.
 */
package com.pelvarix.mediation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.vpon.ads.VponNativeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the host a loaded Vpon native ad's assets. Clicks and impressions are left to the Vpon SDK,
 * which reports them through the adapter's listener once the host's view is tracked.
 */
public class VponUnifiedNativeAdMapper extends UnifiedNativeAdMapper {
	/**
	 * Kept so that later trackViews and untrackView calls reach the same Vpon ad that produced the
	 * assets.
	 */
	private final VponNativeAd vponNativeAd;

	public VponUnifiedNativeAdMapper(Context context, VponNativeAd vponNativeAd,
		VponNativeAd.NativeAdData data, HashMap<String, Drawable> images) {
		this.vponNativeAd = vponNativeAd;
		setHeadline(data.getTitle());
		setBody(data.getBody());
		setCallToAction(data.getCallToAction());
		// The drawable is looked up under "_vpon_icon" in the images map, which the caller fills
		// before construction; a missing entry gives a null drawable. The URI is parsed from the
		// ad data's icon URL, so data.getIcon() must not be null here.
		setIcon(new VponImage(images.get("_vpon_icon"), Uri.parse(data.getIcon().getUrl())));
		setOverrideClickHandling(true);
		setOverrideImpressionRecording(true);
	}

	@Override
	public void trackViews(View containerView, Map<String, View> clickableAssetViews,
		Map<String, View> nonClickableAssetViews) {
		vponNativeAd.registerView(containerView);
	}

	@Override
	public void untrackView(View view) {
		vponNativeAd.unregisterView(view);
	}

	/**
	 * A fixed image asset: it returns exactly the drawable and URI it was built with and loads
	 * nothing itself.
	 */
	private static class VponImage extends NativeAd.Image {
		private final Drawable drawable;
		private final Uri uri;

		VponImage(Drawable drawable, Uri uri) {
			this.drawable = drawable;
			this.uri = uri;
		}

		@Override
		public Drawable getDrawable() {
			return drawable;
		}

		@Override
		public Uri getUri() {
			return uri;
		}
	}
}
