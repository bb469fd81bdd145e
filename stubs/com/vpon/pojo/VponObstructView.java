// Stand-in for the ad network SDK, which can't be had here: a view that covers part of an ad on
// purpose (a close button, say), so the SDK does not count it against the ad's visibility.
package com.vpon.pojo;

import android.view.View;

public class VponObstructView {
	private final View obstructView;
	private final int purpose;
	private final String description;

	public VponObstructView(View obstructView, int purpose, String description) {
		this.obstructView = obstructView;
		this.purpose = purpose;
		this.description = description;
	}

	public View getObstructView() {
		return obstructView;
	}

	public int getPurpose() {
		return purpose;
	}

	public String getDescription() {
		return description;
	}
}
