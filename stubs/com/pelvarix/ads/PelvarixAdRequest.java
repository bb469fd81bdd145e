// Stand-in for the ad network SDK, which can't be had here: its version under this product's name,
// with a leading mark.
package com.pelvarix.ads;

import com.vpon.ads.VponAdRequest;

public class PelvarixAdRequest {
	public static final String VERSION = "v" + VponAdRequest.VERSION;
}
