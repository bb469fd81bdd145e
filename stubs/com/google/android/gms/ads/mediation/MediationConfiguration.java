// Stand-in for the Google Mobile Ads SDK (the host): what the adapter calls.
package com.google.android.gms.ads.mediation;

/** One configured ad unit that the host hands to initialize. */
public class MediationConfiguration {
}
