// Stand-in for the Google Mobile Ads listener: InterstitialAd calls onAdClosed once its ad is shown.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
