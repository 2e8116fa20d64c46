/*
 * Shows a list of font names through FontsAdapter, with a back button and a popup menu for
 * settings, sharing and rating. Choosing settings shows a StartAppAd if one is loaded and opens
 * KeypadSettingActivity only after that ad is hidden or fails to show; otherwise it opens settings
 * at once. The "fontflg" extra decides whether leaving also launches MainActivity. onCreate loads
 * the ad first, then binds views and fills the list before the adapter is attached, since the
 * adapter needs both.
 */
package com.selteTra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdafen.seltetra.R;
import com.selteTra.adapter.FontsAdapter;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.ArrayList;

public class FontActivity extends Activity {

    ImageView back;
    ImageView setting;
    ListView fontlist;
    /**
     * Built with this activity at field setup; loading starts in adStartView.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    private AdDisplayListener adDispalayListener;
    /**
     * Records which menu action asked for the ad, so the listener knows what to do when the ad
     * goes away.
     */
    private int idd;
    @Override
    public void onBackPressed() {
        // When opened with "fontflg" true, MainActivity is started in a new task before this
        // screen closes as usual.
        if (flg) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    ArrayList<String> fontitems = null;

    /**
     * Order sets each name's position in the list FontsAdapter receives; reordering changes which
     * position each name has.
     */
    private void addFontItems() {
    	fontitems = new ArrayList<String>();
		fontitems.add("Default");
		fontitems.add("Serif-Regular");
		fontitems.add("Serif-Bold");
		fontitems.add("Serif-Italic");
		fontitems.add("Serif-Bolditalic");
		fontitems.add("Pinyon Font");
		fontitems.add("Riesling Font");
		fontitems.add("Charming Font");
		fontitems.add("Gentle Touch Font");
		fontitems.add("Typewritter Font");
		fontitems.add("AYearWithoutRain Font");
		fontitems.add("AA TypeWritter Font");
		fontitems.add("Abricos Font");
		fontitems.add("Caesar Font");
		fontitems.add("King Richard Font");
		fontitems.add("Alienoid Flux Font");
		fontitems.add("Concrete Shoes Font");
		fontitems.add("Maiden Orange Font");
		fontitems.add("Marketing Script Font");
		fontitems.add("Rechtman Script Font");
		fontitems.add("Podkova Font");
		fontitems.add("Play Font");
		fontitems.add("KG Only Font");
		fontitems.add("Monitorica-Rg Font");
		fontitems.add("Johanna Italic Font");
		fontitems.add("London Font");
		fontitems.add("Calligraphia Font");
		fontitems.add("SloppyJoes Font");
		fontitems.add("MyHandwriting Font");
		fontitems.add("rousseau Font");
        fontitems.add("Twilight Font");
		fontitems.add("Kenny Font");
		fontitems.add("Redressed Font");
    }

    /**
     * Read from the "fontflg" extra in bindView; getBoolean gives false when the extra is absent.
     */
    boolean flg = false;

    private void bindView() {

        Bundle b = getIntent().getExtras();
        flg = b.getBoolean("fontflg");

        fontlist = (ListView) findViewById(R.id.lvFontForActivityFont);
        back = (ImageView) findViewById(R.id.ivBackForActivityFont);
        setting = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityFont);
    }

    private void addListner() {

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopupMenu(getApplicationContext(), setting);
            }
        });

        // fontitems must already be filled, which is why onCreate calls addFontItems before this.
        fontlist.setAdapter(new FontsAdapter(FontActivity.this, fontitems));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);
        // Loading starts first so an ad has the most time to be ready before the settings option
        // is chosen.
        adStartView();
        bindView();
        addFontItems();
        addListner();
    }
    public void adStartView() {
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
        // One listener is built here and reused for each showAd call.
        adDispalayListener = new AdDisplayListener() {
            // A failed display is treated like a closed ad, so choosing settings still opens it.
            public void adNotDisplayed (Ad ad) {
                adHidden(ad);
            }
            
            // Settings open only after the ad closes, or fails to show, and only for request 101.
            public void adHidden (Ad ad) {
                switch (idd) {
                    case 101:
                        loadKeyboardSetting();
                        break;
                    default:
                        break;
                }
            }
            public void adDisplayed (Ad ad) {
            }
            public void adClicked (Ad ad) {
            }
        };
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
    /**
     * Indexes match the menu switch: 0 settings, 1 share, 2 rate.
     */
    String[] arr = { "Setting", "Tell Your Friend","Rate Us" };
    @SuppressLint("NewApi")
    public void openPopupMenu(final Context context, final ImageView anchor) {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup, null);
        
        ListView list = (ListView) popupView.findViewById(R.id.lvPopup);
        
        list.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, arr));
        
        final PopupWindow popupWindow = new PopupWindow(popupView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        popupWindow.showAsDropDown(anchor, (int) getResources().getDimension(R.dimen.popup_x),
                (int) getResources().getDimension(R.dimen.popup_y));
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                
                switch (pos) {
                    case 0:
                        // idd is set before showAd so the listener sees the request; when no ad is
                        // ready, settings opens directly, so it opens once either way.
                        idd = 101;
                        if (startAppAd.isReady()) {
                            startAppAd.showAd(adDispalayListener);
                        } else {
                            loadKeyboardSetting();
                        }
                        popupWindow.dismiss();

                        break;
                    case 1:
                        try {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                // Add data to the intent, the receiving app will decide
                                // what to do with it.
                                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(com.rey.material.R.string.app_name) );
                                intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n"  + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");

                                startActivity(Intent.createChooser(intent, "Choose one"));
                                popupWindow.dismiss();
                        } catch(Exception e) {
                            e.printStackTrace(); }
                        break;
                    case 2:
                        // Builds a market-scheme view intent for this package and hands it to
                        // Utils.openStore.
                        Utils.openStore(FontActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        popupWindow.dismiss();
                        break;
                }
            }
        });
    }
    /**
     * Opens KeypadSettingActivity with "backflg" false, the same call used whether or not an ad
     * was shown first.
     */
    private void loadKeyboardSetting() {
        Intent intent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
        intent.putExtra("backflg", false);
        startActivity(intent);
    }
}
