/*
 * Connects Google Mobile Ads mediation to the Vpon SDK for banner, interstitial and native ads.
 * Each load method reads a license key from the server parameters and builds a Vpon request
 * through getVponAdRequestByMediationAdRequest, which runs the SDK version check and adds extras,
 * friendly obstructions and the child-directed tag. It then attaches a listener and starts the
 * load. Every SDK event is reposted to the main looper of the configuration's context. A
 * successful load stores the mediation callback returned by onSuccess, and click, impression,
 * open, close and leave events are forwarded only once that callback is set. One adapter instance
 * keeps one ad object and one callback per format, so a later load of the same format replaces the
 * earlier one.
 */
package com.pelvarix.mediation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.pelvarix.ads.PelvarixAdRequest;
import com.vpon.ads.VponAdListener;
import com.vpon.ads.VponAdRequest;
import com.vpon.ads.VponAdSize;
import com.vpon.ads.VponBanner;
import com.vpon.ads.VponInterstitialAd;
import com.vpon.ads.VponNativeAd;
import com.vpon.pojo.VponObstructView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both as the mediation Adapter and as the loaded banner and interstitial object:
 * loadBannerAd and loadInterstitialAd pass this same instance to onSuccess, so getView and showAd
 * act on whatever those loads last stored in the fields.
 */
public class PelvarixAdapter extends Adapter implements MediationBannerAd, MediationInterstitialAd{
	private static final String ADAPTER_VERSION = "2.0.11";
    /**
     * Log tag with the adapter version embedded, giving PELVARIX_ADAPTER(2.0.11).
     */
    private static final String LT = "PELVARIX_ADAPTER("+ADAPTER_VERSION+")";

	/**
	 * Keys looked up in the mediation extras bundle. contentURL is used only when it holds a
	 * String and contentData only when it holds a HashMap; values of any other type are skipped
	 * without error.
	 */
	public static final String AD_CONTENT_URL = "contentURL";
	public static final String AD_CONTENT_DATA = "contentData";
	/**
	 * Server parameter holding the license key for banner and interstitial loads; loadNativeAd
	 * reads the key named "parameter" instead.
	 */
	private static final String AD_UNIT_KEY = "pubid";
	/**
	 * Domain string placed in the AdError objects that the banner and native paths report.
	 */
	public static final String domain = "com.vpon";
	/**
	 * A 320x50 size, checked in getVponAdSizeByAdSize alongside AdSize.BANNER and mapped to the
	 * Vpon standard banner.
	 */
	public static final AdSize admobBannerSize = new AdSize(320, 50);

    // Google Mediation Variables
    private static VponObstruction vponObstruction = new VponObstruction();
    /**
     * Banner state. The callback stays null until the banner has loaded, and the null checks in
     * the listener drop any event that arrives before then.
     */
    private VponBanner vponBanner = null;
    private MediationBannerAdCallback mediationBannerAdCallback = null;

    /**
     * Interstitial state, read by showAd and replaced on every loadInterstitialAd that finds a
     * pubid.
     */
    private VponInterstitialAd interstitialAd = null;
    private MediationInterstitialAdCallback mediationInterstitialAdCallback = null;

    /**
     * Native state. The callback is set only after the icon image has downloaded, not when the ad
     * data arrives.
     */
    VponNativeAd vponNativeAd = null;
    MediationNativeAdCallback mediationNativeAdCallback = null;

	/**
	 * Strips the first character of the SDK version string and splits the rest on dots, so v5.1.2
	 * becomes 5, 1 and 2. All three parts must exist and parse as ints, or the array index or
	 * parseInt throws, even though only the major part is compared.
	 */
	private void checkVersionValidation() {
		String versionWithOutMark = PelvarixAdRequest.VERSION.substring(1);
		String[] split = versionWithOutMark.split("\\.");
		int versionMajor = Integer.parseInt(split[0]);
		int versionMinor = Integer.parseInt(split[1]);
		int versionBugFix = Integer.parseInt(split[2]);
		// Throws, and so aborts the calling load method, when the version is below 5.0.0, which
		// the major part alone decides; e.g. 4.9.8 and 4.10.0 throw and 5.0.0 passes.
		if(
			versionMajor < 5){
			throw new IllegalArgumentException("Current mediation adapter(" + ADAPTER_VERSION + ") only support to v5.0.0 and above");
		}
	}

	/**
	 * Builds the options shared by every format. The version check runs first, so an unsupported
	 * SDK throws here before any request is built. The license key selects which
	 * friendly-obstruction views from the shared store are attached; a null list adds none.
	 */
	private VponAdRequest.Builder getGeneralVponBuilder(Context context, Bundle extra, String pelvarixKey) {
		checkVersionValidation();

		VponAdRequest.Builder builder = new VponAdRequest.Builder();
		if (extra != null && extra.get(AD_CONTENT_URL) instanceof String) {
			builder.setContentUrl((String) extra.get(AD_CONTENT_URL));
		}
		if (extra != null && extra.get(AD_CONTENT_DATA) instanceof HashMap) {
			builder.setContentData(
				(HashMap) extra.get(AD_CONTENT_DATA)
			);
		}
		List<VponObstructView> vponObstructViewList = vponObstruction.getViewsByLicenseKey(pelvarixKey);
		if(vponObstructViewList != null){
			for (VponObstructView vov : vponObstructViewList) {
				builder.addFriendlyObstruction(vov.getObstructView(), vov.getPurpose(), vov.getDescription());
			}
		}

		// Every request from this builder has auto refresh turned off, whichever format it serves.
		builder.setAutoRefresh(false);
		return builder;
	}

	/**
	 * Adds the child-directed tag from the mediation configuration to the shared builder and
	 * builds the final request. Each load method calls this once per load.
	 */
	private VponAdRequest getVponAdRequestByMediationAdRequest(MediationAdConfiguration mediationAdConfiguration,
		Context context, Bundle extra, String pelvarixKey) {
		VponAdRequest.Builder builder = getGeneralVponBuilder(context, extra, pelvarixKey);
		builder.tagForChildDirectedTreatment(
			mediationAdConfiguration.taggedForChildDirectedTreatment()
		);

		return builder.build();
	}

	/**
	 * Maps a mediation size to a Vpon size by exact equality. SMART_BANNER and any size not
	 * listed, such as a custom 300x600, fall back to the standard banner; MEDIUM_RECTANGLE becomes
	 * IAB_MRECT.
	 */
	private VponAdSize getVponAdSizeByAdSize(AdSize adSize) {
		if (adSize.equals(AdSize.BANNER) || adSize.equals(admobBannerSize))
			return VponAdSize.BANNER;
		else if (adSize.equals(AdSize.SMART_BANNER))
			return VponAdSize.BANNER;
		else if (adSize.equals(AdSize.FULL_BANNER))
			return VponAdSize.IAB_BANNER;
		else if (adSize.equals(AdSize.MEDIUM_RECTANGLE))
			return VponAdSize.IAB_MRECT;
		else if (adSize.equals(AdSize.LEADERBOARD))
			return VponAdSize.IAB_LEADERBOARD;
		else if (adSize.equals(AdSize.LARGE_BANNER))
			return VponAdSize.LARGE_BANNER;
		else
			return VponAdSize.BANNER;
	}

	/**
	 * Returns the one static obstruction store shared by every adapter instance;
	 * getGeneralVponBuilder reads views from it by license key on each request.
	 */
	public static VponObstruction getVponObstruction(){
    	return vponObstruction;
	}

	/**
	 * Turns a Vpon error code into the number placed in AdError: NO_FILL gives 9, NETWORK_ERROR 2,
	 * INTERNAL_ERROR 0 and INVALID_REQUEST 1. Any other code also gives 0, so it cannot be told
	 * apart from INTERNAL_ERROR.
	 */
	final int mapVponErrorCodeToAdMobErrorCode(int codeVpon) {

		if (codeVpon == VponAdRequest.VponErrorCode.NO_FILL.getErrorCode()) {
			return 9;
		} else if (codeVpon == VponAdRequest.VponErrorCode.NETWORK_ERROR.getErrorCode()) {
			return 2;
		} else if (codeVpon == VponAdRequest.VponErrorCode.INTERNAL_ERROR.getErrorCode()) {
			return 0;
		} else if (codeVpon == VponAdRequest.VponErrorCode.INVALID_REQUEST.getErrorCode()) {
			return 1;
		}

		// return code does not exist
		return 0;
	}

    @Override
    public VersionInfo getSDKVersionInfo() {
		String[] sArray = VponAdRequest.VERSION.split("\\.");
		if (sArray.length >= 3) {
			int major = Integer.parseInt(sArray[0]);
			int minor = Integer.parseInt(sArray[1]);
			int micro = Integer.parseInt(sArray[2]);
			return new VersionInfo(major, minor, micro);
		} else {
			Log.d(LT, "getSDKVersionInfo format error.");
			return new VersionInfo(0, 0, 0);
		}
    }

    @Override
    public VersionInfo getVersionInfo() {
        // Same parsing applied to ADAPTER_VERSION, so 2.0.11 yields major 2, minor 0, micro 11.
        String[] sArray = ADAPTER_VERSION.split("\\.");
        if (sArray.length >= 3) {
            int major = Integer.parseInt(sArray[0]);
            int minor = Integer.parseInt(sArray[1]);
            int micro = Integer.parseInt(sArray[2]);
            return new VersionInfo(major, minor, micro);
        } else {
            Log.d(LT, "getVersionInfo format error.");
            return new VersionInfo(0, 0, 0);
        }
    }

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> list) {
        // Reports success at once. Nothing is set up here, and neither the context nor the
        // configuration list is read.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public View getView() {
        // Hands back the banner created by the latest loadBannerAd, or null if no banner load has
        // reached that step.
        Log.d(LT, "getView");
        return vponBanner;
    }

    @Override
    public void loadBannerAd(MediationBannerAdConfiguration mediationBannerAdConfig,
		final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {

        Log.d(LT, "enter requestBannerAd");
		final WeakReference<Context> context = new WeakReference<>(mediationBannerAdConfig.getContext());
        // Every SDK callback below is reposted through this handler, so mediation callbacks run on
        // the main thread of the configuration's context whatever thread the SDK calls from.
        final Handler mainHandler = new Handler(mediationBannerAdConfig.getContext().getMainLooper());

        // Without the pubid server parameter, no banner is created and a failure with code 1 is
        // posted instead.
        if (mediationBannerAdConfig.getServerParameters().containsKey(AD_UNIT_KEY)) {
            String key = mediationBannerAdConfig.getServerParameters().getString(AD_UNIT_KEY);
            VponAdSize vponAdSize = getVponAdSizeByAdSize(mediationBannerAdConfig.getAdSize());
            // Built before the banner is created, so a failed version check throws out of
            // loadBannerAd and leaves vponBanner as it was.
            VponAdRequest vponBannerRequest = getVponAdRequestByMediationAdRequest(
				mediationBannerAdConfig, context.get(), mediationBannerAdConfig.getMediationExtras(), key);

            vponBanner = new VponBanner(context.get(), key, vponAdSize);

            // The listener is attached before loadAd is called, so it is in place for every event
            // of this load.
            vponBanner.setAdListener(new VponAdListener() {

                @Override
                public void onAdClicked() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mediationBannerAdCallback != null)
                                mediationBannerAdCallback.reportAdClicked();
                        }
                    });
                }

                @Override
                public void onAdClosed() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mediationBannerAdCallback != null)
								mediationBannerAdCallback.onAdClosed();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(final int code) {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
							// Load failures go to the load callback, not the banner callback, with
							// the Vpon code translated by mapVponErrorCodeToAdMobErrorCode.
							mediationAdLoadCallback.onFailure(new AdError(mapVponErrorCodeToAdMobErrorCode(code),
								"onAdFailedToLoad", domain));
                        }
                    });

                }

                @Override
                public void onAdImpression() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mediationBannerAdCallback != null)
                                mediationBannerAdCallback.reportAdImpression();
                        }
                    });
                }

                @Override
                public void onAdLeftApplication() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mediationBannerAdCallback != null)
                                mediationBannerAdCallback.onAdLeftApplication();
                        }
                    });
                }

                @Override
                public void onAdLoaded() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
							// Passes this adapter as the loaded banner, whose getView returns
							// vponBanner. The returned callback is kept so the other listener
							// methods can forward later events.
							mediationBannerAdCallback = mediationAdLoadCallback.onSuccess(PelvarixAdapter.this);
                        }
                    });
                }

                @Override
                public void onAdOpened() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mediationBannerAdCallback != null)
                                mediationBannerAdCallback.onAdOpened();
                        }
                    });
                }
            });

            vponBanner.loadAd(vponBannerRequest);

        } else {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    mediationAdLoadCallback.onFailure(new AdError(
						1, "vpon license key null", domain));
                }
            });
        }
    }

    /**
     * Follows the same steps as loadBannerAd for full-screen ads: it checks pubid, builds the
     * request, creates the ad and forwards events through the main handler. Display is left to
     * showAd.
     */
    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
		final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {

        Log.d(LT, "enter requestInterstitialAd");

		final WeakReference<Context> context = new WeakReference<>(mediationInterstitialAdConfiguration.getContext());
        final Handler mainHandler = new Handler(mediationInterstitialAdConfiguration.getContext().getMainLooper());

        if (mediationInterstitialAdConfiguration.getServerParameters().containsKey(AD_UNIT_KEY)) {

            final String key = mediationInterstitialAdConfiguration.getServerParameters().getString(AD_UNIT_KEY);
            Log.d(LT, "key:" + key);
            final VponAdRequest vponRequest = getVponAdRequestByMediationAdRequest(
				mediationInterstitialAdConfiguration, context.get(),
                    mediationInterstitialAdConfiguration.getMediationExtras(), key);
            interstitialAd = new VponInterstitialAd(context.get(), key);
            interstitialAd.setAdListener(new VponAdListener() {

                @Override
                public void onAdClicked() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mediationInterstitialAdCallback != null)
								mediationInterstitialAdCallback.reportAdClicked();
                        }
                    });
                }

                @Override
                public void onAdClosed() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mediationInterstitialAdCallback != null)
								mediationInterstitialAdCallback.onAdClosed();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(final int code) {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            Log.d(LT, "vpon onAdFailedToLoad");
							// Unlike the banner path, this failure carries the mapped code with
							// empty message and domain strings.
							mediationAdLoadCallback.onFailure(new AdError(mapVponErrorCodeToAdMobErrorCode(code), "", ""));
                        }
                    });
                }

                @Override
                public void onAdImpression() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mediationInterstitialAdCallback != null)
                                mediationInterstitialAdCallback.reportAdImpression();
                        }
                    });
                }

                @Override
                public void onAdLeftApplication() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mediationInterstitialAdCallback != null)
								mediationInterstitialAdCallback.onAdLeftApplication();
                        }
                    });
                }

                @Override
                public void onAdLoaded() {
                    Log.d(LT, "IS onAdLoaded callback");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
							// Registers this adapter as the loaded interstitial; showAd on this
							// instance then displays interstitialAd.
							mediationInterstitialAdCallback = mediationAdLoadCallback.onSuccess(PelvarixAdapter.this);
                        }
                    });
                }

                @Override
                public void onAdOpened() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mediationInterstitialAdCallback != null)
                                mediationInterstitialAdCallback.onAdOpened();
                        }
                    });
                }
            });

            interstitialAd.loadAd(vponRequest);
        } else {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // A missing pubid is reported on the main thread with code 1. The message is
                    // INVALID REQUEST and the key text goes in the domain argument.
                    mediationAdLoadCallback.onFailure(new AdError(1,
                            "INVALID REQUEST", "Fail to get vpon license key."));
                    Log.d(LT, "invalid request license key not found");
                }
            });

        }

    }

	/**
	 * Loads a native ad in two stages: first the Vpon ad data, then its icon image. Success is
	 * reported only after the icon download finishes, wrapped in a VponUnifiedNativeAdMapper.
	 */
	@Override
	public void loadNativeAd(MediationNativeAdConfiguration mediationNativeAdConfiguration,
		final MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback> mediationAdLoadCallback) {

		Log.d(LT, "enter loadNativeAd");

		final WeakReference<Context> context = new WeakReference<>(mediationNativeAdConfiguration.getContext());
		final Handler handler = new Handler(mediationNativeAdConfiguration.getContext().getMainLooper());
		// Bundle.getString returns null when the key is absent, so a missing "parameter" entry
		// takes the failure branch below.
		final String vponAdKey = mediationNativeAdConfiguration.getServerParameters().getString("parameter");
		if (vponAdKey == null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					mediationAdLoadCallback.onFailure(new AdError(1,
						"vpon license key null", domain));
				}
			});
			// Returning here keeps vponNativeAd unchanged and starts no load.
			return;
		}

		vponNativeAd = new VponNativeAd(context.get(), vponAdKey);
		vponNativeAd.setAdListener(new VponAdListener() {

			@Override
			public void onAdClicked() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mediationNativeAdCallback != null)
							mediationNativeAdCallback.reportAdClicked();
					}
				});
			}

			@Override
			public void onAdClosed() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mediationNativeAdCallback != null)
							mediationNativeAdCallback.onAdClosed();
					}
				});
			}

			@Override
			public void onAdFailedToLoad(final int code) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								mediationAdLoadCallback.onFailure(new AdError(mapVponErrorCodeToAdMobErrorCode(code),
									"onAdFailedToLoad", domain));
							}
						});
					}
				});
			}

			@Override
			public void onAdImpression() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mediationNativeAdCallback != null)
							mediationNativeAdCallback.reportAdImpression();
					}
				});
			}

			@Override
			public void onAdLeftApplication() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mediationNativeAdCallback != null)
							mediationNativeAdCallback.onAdLeftApplication();
					}
				});
			}

			@Override
			public void onAdOpened() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mediationNativeAdCallback != null)
							mediationNativeAdCallback.onAdOpened();
					}
				});
			}
		});
		// Called when the ad data arrives. Instead of reporting success directly, it starts the
		// icon download.
		vponNativeAd.withNativeAdLoadedListener(new VponNativeAd.OnNativeAdLoadedListener() {
			@Override
			public void onNativeAdLoaded(final VponNativeAd.NativeAdData data) {

				// A single request map holding only the icon URL under _vpon_icon. The downloaded
				// drawables come back as a map that is handed to the mapper.
				HashMap<String, String>[] urls = new HashMap[1];
				urls[0] = new HashMap<>();
				urls[0].put("_vpon_icon", data.getIcon().getUrl());

				new VponNativeAd.DownloadImagesTask(new VponNativeAd.ImageDownloadListener() {
					// An icon download failure fails the whole load with code 2, even though the
					// ad data itself arrived.
					@Override
					public void onDownloadFailed() {
						Log.d(LT, "Image onDownloadFailed");
						handler.post(new Runnable() {
							@Override
							public void run() {
								mediationAdLoadCallback.onFailure(new AdError(2,
									"Image onDownloadFailed", domain));
							}
						});
					}

					@Override
					public void onDownloadSuccess(final HashMap<String, Drawable> images) {
						Log.d(LT, "Image onDownloadSuccess");
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Stores the returned callback so the native listener can forward
								// clicks, impressions and other events from now on.
								mediationNativeAdCallback = mediationAdLoadCallback.onSuccess(
									new VponUnifiedNativeAdMapper(context.get(), vponNativeAd,
										data, images)
								);
							}
						});
					}
				}).execute(urls);
			}
		});
		// Unlike the banner and interstitial paths, the request is built after the ad and its
		// listeners are set up, so a failed version check throws with vponNativeAd already
		// replaced.
		VponAdRequest vponAdRequest = getVponAdRequestByMediationAdRequest(mediationNativeAdConfiguration,
			context.get(), mediationNativeAdConfiguration.getMediationExtras(), vponAdKey);
		vponNativeAd.loadAd(vponAdRequest);
	}

    @Override
    public void showAd(Context context) {
        Log.d(LT, "IS onAdLoaded showAd");
        // Shows the interstitial only when one exists and reports ready; otherwise the call has no
        // effect.
        if(interstitialAd != null && interstitialAd.isReady()){
        	interstitialAd.show();
		}
    }

}
