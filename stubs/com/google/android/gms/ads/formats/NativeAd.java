// Stand-in for the Google Mobile Ads SDK (the host): what the adapter calls.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class NativeAd {
	/** An image asset of a native ad, as the host reads it. */
	public abstract static class Image {
		public abstract Drawable getDrawable();

		public abstract Uri getUri();
	}
}
