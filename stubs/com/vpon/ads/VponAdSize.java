// Stand-in for the ad network SDK: what the adapter calls.
package com.vpon.ads;

public class VponAdSize {
	public static final VponAdSize BANNER = new VponAdSize(320, 50);
	public static final VponAdSize IAB_BANNER = new VponAdSize(468, 60);
	public static final VponAdSize IAB_MRECT = new VponAdSize(300, 250);
	public static final VponAdSize IAB_LEADERBOARD = new VponAdSize(728, 90);
	public static final VponAdSize LARGE_BANNER = new VponAdSize(320, 100);

	final int width;
	final int height;

	private VponAdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
