// Stand-in for the StartApp SDK's interstitial: with no network, an ad is ready once loaded, and
// showing it reports it displayed and then hidden at once, and uses it up.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {
	public enum AdMode {
		AUTOMATIC
	}

	private boolean ready;

	public StartAppAd(Context context) {
	}

	public static void disableSplash() {
	}

	public void loadAd(AdMode mode) {
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public void showAd(AdDisplayListener listener) {
		ready = false;
		listener.adDisplayed(this);
		listener.adHidden(this);
	}
}
