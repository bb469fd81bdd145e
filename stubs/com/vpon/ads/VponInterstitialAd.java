// Stand-in for the ad network SDK: what the adapter calls.
package com.vpon.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** A full-screen ad, shown in a Dialog that shows the ad's title. */
public class VponInterstitialAd {
	private final Context context;
	private final String licenseKey;
	private VponAdListener adListener;
	private VponNativeAd.NativeAdData ad;

	public VponInterstitialAd(Context context, String licenseKey) {
		this.context = context;
		this.licenseKey = licenseKey;
	}

	public void setAdListener(VponAdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * The request goes unread here, unlike the SDK, which sends its settings with the load.
	 */
	public void loadAd(VponAdRequest adRequest) {
		ad = AdServer.fetch(licenseKey, adListener);
		if (ad != null) {
			adListener.onAdLoaded();
		}
	}

	public boolean isReady() {
		return ad != null;
	}

	public void show() {
		TextView content = new TextView(context);
		content.setText(ad.getTitle());
		content.setOnClickListener(AdServer.clickReporter(adListener));
		Dialog dialog = new Dialog(context);
		dialog.setContentView(content);
		dialog.setOnDismissListener(dismissed -> adListener.onAdClosed());
		dialog.show();
		adListener.onAdOpened();
		adListener.onAdImpression();
	}
}
