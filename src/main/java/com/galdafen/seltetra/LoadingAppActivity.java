/*
 * Puts an interstitial ad in front of each action on the start screen. A click on the start button
 * or on one of six app tiles records the pending action in id, plus the package tag for tiles. It
 * then shows the interstitial if it has loaded, or runs the action at once. The ad listener's
 * onAdClosed reads id and runs the same action, so id and tag must be set before show is called.
 */
package com.galdafen.seltetra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selteTra.MainActivity;
import com.selteTra.Utils;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class LoadingAppActivity extends Activity implements View.OnClickListener{

	private InterstitialAd interstitial;
	// Pending action code: R.id.btnStart for the start button, or 151 to 156 for tiles imgApp1 to
	// imgApp6; it stays 0 until the first click.
	private int id;
	// Package name taken from the clicked tile's view tag and read by loadGetApp.
	private String tag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.startingactivity_main);
		
		// loadAd runs before addListener, so the interstitial field is assigned before any click
		// can read it.
		loadAd();
		addListener();
	}

	private void addListener() {
		findViewById(R.id.btnStart).setOnClickListener(this);
		findViewById(R.id.imgApp1).setOnClickListener(this);
		findViewById(R.id.imgApp2).setOnClickListener(this);
		findViewById(R.id.imgApp3).setOnClickListener(this);
		findViewById(R.id.imgApp4).setOnClickListener(this);
		findViewById(R.id.imgApp5).setOnClickListener(this);
		findViewById(R.id.imgApp6).setOnClickListener(this);
	}

	private void loadAd() {

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.aminter));
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitial.loadAd(interstitialRequest);
		interstitial.setAdListener(new AdListener() {

			// Resume the action that was pending when the interstitial was shown
			@Override
			public void onAdClosed() {
				
				// Example: tapping imgApp3 sets id to 153, the ad is shown, and closing it calls
				// loadGetApp with that tile's tag; an id still at 0 reaches default and does
				// nothing.
				switch (id) {
				case R.id.btnStart:
					loadMainActivity();
					break;
				case 151:
					loadGetApp();
					break;
				case 152:
					loadGetApp();
					break;
				case 153:
					loadGetApp();
					break;
				case 154:
					loadGetApp();
					break;
				case 155:
					loadGetApp();
					break;
				case 156:
					loadGetApp();
					break;
				default:
					break;
				}
				
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnStart:
			id=R.id.btnStart;
			// When the ad has not loaded yet, the action runs right away, so a slow ad load never
			// blocks the start.
			if (interstitial != null) {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}else{
					loadMainActivity();
				}
			}else{
				loadMainActivity();
			}
			break;
		case R.id.imgApp1:{
			
			// tag is stored before show because onAdClosed runs later and reads the field, not the
			// view.
			tag = (String) v.getTag();
			id = 151;
			if (interstitial != null) {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}else{
					loadGetApp();
				}
			}else{
				tag = (String) v.getTag();
				loadGetApp();
			}
		}	
		break;
		case R.id.imgApp2:{
			
			tag = (String) v.getTag();
			id = 152;
			if (interstitial != null) {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}else{
					loadGetApp();
				}
			}else{
				tag = (String) v.getTag();
				loadGetApp();
			}
		}	
		break;
		case R.id.imgApp3:{
			
			tag = (String) v.getTag();
			id = 153;
			if (interstitial != null) {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}else{
					loadGetApp();
				}
			}else{
				tag = (String) v.getTag();
				loadGetApp();
			}
		}	
		break;
		case R.id.imgApp4:{
			
			tag = (String) v.getTag();
			id = 154;
			if (interstitial != null) {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}else{
					loadGetApp();
				}
			}else{
				tag = (String) v.getTag();
				loadGetApp();
			}
		}	
		break;
		case R.id.imgApp5:{
			
			tag = (String) v.getTag();
			id = 155;
			if (interstitial != null) {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}else{
					loadGetApp();
				}
			}else{
				tag = (String) v.getTag();
				loadGetApp();
			}
		}	
		break;
		case R.id.imgApp6:{
			
			tag = (String) v.getTag();
			id = 156;
			if (interstitial != null) {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}else{
					loadGetApp();
				}
			}else{
				tag = (String) v.getTag();
				loadGetApp();
			}
		}	
		break;
		default:
			break;
		}
	}
	
	private void loadMainActivity(){
		Intent i = new Intent(LoadingAppActivity.this,MainActivity.class);
		startActivity(i);
		// finish removes this screen, so Back from MainActivity does not return to it.
		finish();
	}
	
	private void loadGetApp(){
		Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + tag));
        Utils.openStore(this, i);
	}
}
