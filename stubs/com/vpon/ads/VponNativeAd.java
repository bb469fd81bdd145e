// Stand-in for the ad network SDK: what the adapter calls.
package com.vpon.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** A native ad: its assets go to the app, which shows them in a view of its own and registers it. */
public class VponNativeAd {
	private final String licenseKey;
	private VponAdListener adListener;
	private OnNativeAdLoadedListener nativeAdLoadedListener;

	public VponNativeAd(Context context, String licenseKey) {
		this.licenseKey = licenseKey;
	}

	public void setAdListener(VponAdListener adListener) {
		this.adListener = adListener;
	}

	public VponNativeAd withNativeAdLoadedListener(OnNativeAdLoadedListener nativeAdLoadedListener) {
		this.nativeAdLoadedListener = nativeAdLoadedListener;
		return this;
	}

	/**
	 * The request goes unread here, unlike the SDK, which sends its settings with the load.
	 */
	public void loadAd(VponAdRequest adRequest) {
		NativeAdData ad = AdServer.fetch(licenseKey, adListener);
		if (ad != null) {
			nativeAdLoadedListener.onNativeAdLoaded(ad);
		}
	}

	/** The view that shows this ad: an impression now, and its clicks from now on. */
	public void registerView(View view) {
		view.setOnClickListener(AdServer.clickReporter(adListener));
		adListener.onAdImpression();
	}

	public void unregisterView(View view) {
		view.setOnClickListener(null);
	}

	public interface OnNativeAdLoadedListener {
		void onNativeAdLoaded(NativeAdData data);
	}

	public interface ImageDownloadListener {
		void onDownloadFailed();

		void onDownloadSuccess(HashMap<String, Drawable> images);
	}

	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	public static class NativeAdData {
		private final String title;
		private final String body;
		private final String callToAction;
		private final Image icon;

		NativeAdData(String title, String body, String callToAction, Image icon) {
			this.title = title;
			this.body = body;
			this.callToAction = callToAction;
			this.icon = icon;
		}

		public String getTitle() {
			return title;
		}

		public String getBody() {
			return body;
		}

		public String getCallToAction() {
			return callToAction;
		}

		public Image getIcon() {
			return icon;
		}
	}

	/** Downloads every URL of its maps into a Drawable under the same key; fails if any fails. */
	public static class DownloadImagesTask extends AsyncTask<HashMap<String, String>, Void, HashMap<String, Drawable>> {
		private final ImageDownloadListener listener;

		public DownloadImagesTask(ImageDownloadListener listener) {
			this.listener = listener;
		}

		@Override
		protected HashMap<String, Drawable> doInBackground(HashMap<String, String>... urlMaps) {
			HashMap<String, Drawable> images = new HashMap<>();
			for (HashMap<String, String> urls : urlMaps) {
				for (Map.Entry<String, String> url : urls.entrySet()) {
					try (InputStream in = new URL(url.getValue()).openStream()) {
						Drawable image = Drawable.createFromStream(in, url.getKey());
						if (image == null) {
							return null;
						}
						images.put(url.getKey(), image);
					} catch (IOException e) {
						return null;
					}
				}
			}
			return images;
		}

		@Override
		protected void onPostExecute(HashMap<String, Drawable> images) {
			if (images == null) {
				listener.onDownloadFailed();
			} else {
				listener.onDownloadSuccess(images);
			}
		}
	}
}
