// Stand-in for the Google Mobile Ads SDK (the host): what the adapter calls.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);
	public static final AdSize LARGE_BANNER = new AdSize(320, 100);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	public static final AdSize SMART_BANNER = new AdSize(-1, -2); // full width, auto height

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof AdSize
			&& ((AdSize) other).width == width && ((AdSize) other).height == height;
	}

	@Override
	public int hashCode() {
		return 31 * width + height;
	}
}
