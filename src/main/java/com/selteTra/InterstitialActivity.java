package com.selteTra;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Shown when the user leaves MainActivity: shows an interstitial and finishes once it closes, or
 * at once when none is ready.
 */
public class InterstitialActivity extends Activity {

	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
		if (!startAppAd.isReady()) {
			finish();
			return;
		}
		startAppAd.showAd(new AdDisplayListener() {

			@Override
			public void adHidden(Ad ad) {
				finish();
			}

			@Override
			public void adNotDisplayed(Ad ad) {
				finish();
			}

			@Override
			public void adDisplayed(Ad ad) {
			}

			@Override
			public void adClicked(Ad ad) {
			}
		});
	}
}
