// Stand-in for the ad network SDK: what the adapter calls.
package com.vpon.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/** A banner of its ad size that shows the ad's title; attached to a window, it counts an impression. */
public class VponBanner extends TextView {
	private final String licenseKey;
	private VponAdListener adListener;
	private VponAdRequest adRequest;
	private boolean loaded;

	public VponBanner(Context context, String licenseKey, VponAdSize adSize) {
		super(context);
		this.licenseKey = licenseKey;
		float density = context.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams(Math.round(adSize.width * density),
			Math.round(adSize.height * density)));
	}

	public void setAdListener(VponAdListener adListener) {
		this.adListener = adListener;
	}

	public VponAdRequest getAdRequest() {
		return adRequest;
	}

	public void loadAd(VponAdRequest adRequest) {
		this.adRequest = adRequest;
		VponNativeAd.NativeAdData ad = AdServer.fetch(licenseKey, adListener);
		if (ad == null) {
			return;
		}
		setText(ad.getTitle());
		setOnClickListener(AdServer.clickReporter(adListener));
		loaded = true;
		adListener.onAdLoaded();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (loaded) {
			adListener.onAdImpression();
		}
	}
}
