package com.pelvarix.mediation;

import com.vpon.pojo.VponObstructView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Friendly obstructions registered by app code, by license key. Every later request with that key
 * carries them.
 */
public class VponObstruction {
	private final HashMap<String, List<VponObstructView>> viewsByLicenseKey = new HashMap<>();

	public void addObstructView(String licenseKey, VponObstructView obstructView) {
		viewsByLicenseKey.computeIfAbsent(licenseKey, key -> new ArrayList<>()).add(obstructView);
	}

	/**
	 * Null when nothing is registered for the key.
	 */
	public List<VponObstructView> getViewsByLicenseKey(String licenseKey) {
		return viewsByLicenseKey.get(licenseKey);
	}
}
