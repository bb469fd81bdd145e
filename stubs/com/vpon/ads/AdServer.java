// Stand-in for the ad network SDK's ad server, which can't be had here. Its ads are a properties
// file named by the system property vpon.ads: the ad for license key K is K.title, K.body, K.cta
// and K.icon (an icon URL, e.g. file:stubs/icon.png).
package com.vpon.ads;

import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

final class AdServer {
	private AdServer() {
	}

	/** The ad for the key, or null once the listener has been told why there is none. */
	static VponNativeAd.NativeAdData fetch(String licenseKey, VponAdListener listener) {
		if (licenseKey == null || licenseKey.trim().isEmpty()) {
			listener.onAdFailedToLoad(VponAdRequest.VponErrorCode.INVALID_REQUEST.getErrorCode());
			return null;
		}
		Properties ads = new Properties();
		String file = System.getProperty("vpon.ads");
		if (file != null) {
			try (InputStream in = new FileInputStream(file)) {
				ads.load(in);
			} catch (IOException e) {
				// No ads file: no ad for any key.
			}
		}
		String title = ads.getProperty(licenseKey + ".title");
		if (title == null) {
			listener.onAdFailedToLoad(VponAdRequest.VponErrorCode.NO_FILL.getErrorCode());
			return null;
		}
		return new VponNativeAd.NativeAdData(title, ads.getProperty(licenseKey + ".body"),
			ads.getProperty(licenseKey + ".cta"), new VponNativeAd.Image(ads.getProperty(licenseKey + ".icon")));
	}

	/** A click on a shown ad opens its landing page, so the app is left. */
	static View.OnClickListener clickReporter(final VponAdListener listener) {
		return view -> {
			listener.onAdClicked();
			listener.onAdLeftApplication();
		};
	}
}
