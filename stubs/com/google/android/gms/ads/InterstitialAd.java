// Stand-in for Google Mobile Ads' InterstitialAd: there is no ad network here. A load completes
// afterwards on the main looper and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	boolean loaded;
	AdListener listener;

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is ignored here, while the library's loadAd throws when no id is set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
	}
}
