/*
 * Shows the list of keyboard languages and a settings popup. onCreate binds the back, settings and
 * list views, wires their clicks and requests ads. It then seeds the shared Utils.langueges list
 * with three entries if that list is empty, fills langs through addLanguages and hands langs to
 * LangAdapter. The settings icon calls openPopupMenu, which builds its list from arr and uses the
 * tapped row's position to pick sharing, the store page or KeypadSettingActivity.
 */
package com.galdafen.seltetra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdafen.seltetra.adapter.LangAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selteTra.KeypadSettingActivity;
import com.selteTra.Utils;

import java.util.ArrayList;

public class LangActivity extends Activity {

	ListView langlist;
	/**
	 * Display names handed to LangAdapter; each activity instance starts with an empty list, so
	 * addLanguages must run only once per onCreate or every name would appear twice.
	 */
	ArrayList<String> langs = new ArrayList<String>();
	/**
	 * Entry order must match the switch in openPopupMenu: position 1 shares the app, 2 opens the
	 * store page and every other position opens KeypadSettingActivity.
	 */
	String arr[] = new String[]{"Setting","Tell Your Friend","Rate Us"};
	ImageView setting,back;
	
	/**
	 * Appends names in display order, which sets each row's adapter position; the first three sit
	 * at positions 0 to 2, the same indexes carried by the seeded Utils.langueges entries.
	 */
	public void addLanguages(){
		langs.add("English");
		langs.add("English(AZERTY)");
		langs.add("English(QWERTZ)");
		langs.add("Arabic");
		langs.add("Bulgarian");
		langs.add("Catalan");
		langs.add("Croatian");
		langs.add("Czech");
		langs.add("Danish");
		langs.add("Dutch");
		langs.add("Dutch(België)");
		langs.add("French");
		langs.add("Finnish");
		langs.add("Georgian");
		langs.add("German");
		langs.add("Greek");
		langs.add("Hebrew");
		langs.add("Hindi");
		langs.add("Hungarian");
		langs.add("Indonesian");
		langs.add("Italian");
		langs.add("Japanese");
		langs.add("Korean");
		langs.add("Korean(한국어)");
		langs.add("Lithuanian");
		langs.add("Malay");
		langs.add("Norwegian");
		langs.add("Persian");
		langs.add("Polish");
		langs.add("Portuguese");
		langs.add("Romanian");
		langs.add("Russian");
		langs.add("Serbian");
		langs.add("Spanish");
		langs.add("Slovak");
		langs.add("Swedish");
		langs.add("Tagalog");
		langs.add("Thai");
		langs.add("Turkish");
		langs.add("Turkish(F key)");
		langs.add("Ukrainian");
		langs.add("Urdu");
		langs.add("Vietnamese");
		langs.add("倉領");
		langs.add("注音");
		langs.add("速領");
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Must run after setContentView, since findViewById only searches the inflated activity_lang
	 * layout, and addListner needs these fields already set.
	 */
	private void bindView() {
		back=(ImageView)findViewById(R.id.ivBackForActivityLang);
		setting=(ImageView)findViewById(R.id.ivKeyboardSettingForActivityLang);
		langlist=(ListView)findViewById(R.id.lvLangForActivityLang);
	}
	
	private void addListner() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(),setting);
			}
		});
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lang);
		bindView();
		addListner();
		loadAd();
		
		// Seed the default keyboard languages on first launch
		if(Utils.langueges.size()<=0){
			Utils.langueges.add("English.0");
			Utils.langueges.add("English(AZERTY).1");
			Utils.langueges.add("English(QWERTZ).2");
			Utils.setLangAdapter(this);
		}
		addLanguages();
		langlist.setAdapter(new LangAdapter(LangActivity.this, langs));
	}
	
	public void loadAd()
	{
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.aminter));
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitial.loadAd(interstitialRequest);
		interstitial.setAdListener(new AdListener() {
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context c, final ImageView anchor) {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final View popupView = layoutInflater.inflate(R.layout.popup, null);		
		ListView lvPopup=(ListView)popupView.findViewById(R.id.lvPopup);
		lvPopup.setAdapter(new ArrayAdapter<String>(getApplicationContext(),R.layout.menu_list_items,R.id.textdata,arr));
		// The fourth argument makes the popup focusable, so it takes touch and key input,
		// including Back, while it is open.
		final PopupWindow popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// A non-null background lets the focusable popup be dismissed by a touch outside it on
		// older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation); 
		// getDimension returns pixels as a float and the casts truncate, e.g. 12.75 becomes 12,
		// before offsetting the popup from the settings icon.
		popupWindow.showAsDropDown(anchor, (int)getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
		
		lvPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long rowId) {
				// position is the row index within arr, so row 0, Setting, is handled by default.
				switch (position) {
				
				case 1:
					// If building or starting the chooser throws, the exception is only printed
					// and the popup stays open, because dismiss comes after startActivity inside
					// the try.
					try {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux + "https://play.google.com/store/apps/details?id=" + c.getPackageName() + " \n\n";
						sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(sendIntent, "Choose one"));
						popupWindow.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}

				break;

				case 2:
					Utils.openStore(LangActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					popupWindow.dismiss();
					break;

				default:
					Intent i = new Intent(getApplicationContext(),KeypadSettingActivity.class);
					i.putExtra("backflg", false);
					startActivity(i);
					popupWindow.dismiss();
					break;
				}
			}
		});
	}
}
