/*
 * Launcher screen for a custom input method. It walks the user through enabling the keyboard in
 * system settings and then choosing it as the default, and it links to the theme, image, font,
 * language and settings screens. On creation it initialises the ad SDK, the image loader, the
 * screen size in Utils, and the default language and template preferences. It then starts a
 * background task that fills Utils.SuggestionWords from contacts, the user dictionary and a
 * bundled word list. Ad-gated buttons store their id in idd, and the ad listener later runs that
 * button's action. Each focus change re-reads the keyboard state, recolours the setup buttons, and
 * decides whether leaving the app should post a setup reminder.
 */
package com.selteTra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galdafen.seltetra.LangActivity;
import com.galdafen.seltetra.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rey.material.widget.Button;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class MainActivity extends Activity implements View.OnClickListener {

	Button enableKeyboardbtn;
	// Set in init to a file on external storage when it is mounted, otherwise in the internal
	// files directory; public and static, so other classes can reach it.
	public static File mFileTemp;
	Button setInputMethodbtn;
	Animation animBounce;
	// Refreshed in onWindowFocusChanged; onPause, onStop and onDestroy read this pair to decide
	// whether to send the setup notification.
	boolean isKeyboardEnabled;
	boolean isKeyboardSet;
	public final static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	ImageLoader imageLoader;
	// Static reference to this activity, assigned in init.
	public static Activity act;
	PopupWindow popupWindow;
	// Popup menu labels; each index is a case number in openPopupMenu's item click handler, so
	// reordering this array changes which action each label runs.
	String[] arr = { "Setting", "Tell Your Friend", "Get More", "Rate Us",
			"Privacy" };
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	ImageView BtnSetting;
	String imageListInter;
	ArrayList<String> packArr;
	// Set in addListner to keyboard_image.png in the internal files directory; DictionaryLoad
	// checks whether it exists, so addListner must run before that task starts.
	File file;

	private StartAppAd startAppAd = new StartAppAd(this);

	// Matches by substring: the enabled input method list is turned into one string and searched
	// for this package name, so any enabled input method from this package counts.
	private boolean KeyboardIsEnabled() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		String enabledKeyboards = imm.getEnabledInputMethodList().toString();
		return enabledKeyboards.contains(getApplicationContext()
				.getPackageName());
	}

	// Parses the system's default input method setting into a component and compares it with this
	// app's SimpleIME; true only when that exact service is the current default.
	private boolean KeyboardIsSet() {
		ComponentName cnKeyboard = new ComponentName(
				getApplicationContext(), SimpleIME.class);

		return cnKeyboard.equals(ComponentName.unflattenFromString(Settings.Secure
				.getString(getApplicationContext().getContentResolver(),
						Settings.Secure.DEFAULT_INPUT_METHOD)));
	}

	// Reads assets/wordlist.txt line by line and adds each lowercased line to
	// Utils.SuggestionWords without a duplicate check; repeats are dropped later in
	// DictionaryLoad.onPostExecute. On IOException the trace is printed and any words read so far
	// stay added.
	public void AddDictionaryWord() {

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open(
					"wordlist.txt")));

			String readLine = null;

			while ((readLine = br.readLine()) != null) {

				Utils.SuggestionWords.add(readLine.toLowerCase());

			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// Adds lowercase words from contact display names and then from the user dictionary, skipping
	// any already present. An entry containing spaces is split on single spaces and each piece is
	// added, so "Blue Sky" yields "blue" and "sky". Called from DictionaryLoad's background
	// thread.
	public void getMobileData() {

		Cursor phones, words;

		phones = getContentResolver()
				.query(ContactsContract.Contacts.CONTENT_URI, null, null,
						null, null);
		if (phones.getCount() > 0) {
			while (phones.moveToNext()) {
				String name = phones
						.getString(phones
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				if (!name.contains(" ")) {
					if (!Utils.SuggestionWords
							.contains(name.toLowerCase())) {

						Utils.SuggestionWords.add(name.toLowerCase());
					}
				} else {
					String[] splitNames = name.split(" ");
					if (splitNames.length > 0) {
						for (int i = 0; i < splitNames.length; i++) {
							if (!Utils.SuggestionWords
									.contains(splitNames[i].toLowerCase())) {
								Utils.SuggestionWords.add(splitNames[i]
										.toLowerCase());
							}
						}
					}
				}

			}
			// The user dictionary is queried the same way whether or not any contacts exist; only
			// the contact loop depends on the count.
			words = getContentResolver().query(
					UserDictionary.Words.CONTENT_URI, null, null, null,
					null);
		} else {
			words = getContentResolver().query(
					UserDictionary.Words.CONTENT_URI, null, null, null,
					null);
		}
		phones.close();

		while (words.moveToNext()) {
			String name = words
					.getString(words
							.getColumnIndex(UserDictionary.Words.WORD));
			if (!name.contains(" ")) {
				if (!Utils.SuggestionWords.contains(name.toLowerCase())) {
					Utils.SuggestionWords.add(name.toLowerCase());
				}
			} else {
				String[] splitNames = name.split(" ");
				if (splitNames.length > 0) {
					for (int i = 0; i < splitNames.length; i++) {
						if (!Utils.SuggestionWords.contains(splitNames[i]
								.toLowerCase())) {
							Utils.SuggestionWords.add(splitNames[i]
									.toLowerCase());
						}
					}
				}
			}
		}
		words.close();

	}

	// Runs the contact, user dictionary and word list loading off the UI thread; onPostExecute
	// then runs on the UI thread to raise Utils.dictionaryisLoad and remove duplicates.
	private class DictionaryLoad extends AsyncTask<String, String, String> {

		String resp = "load";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// When no saved keyboard image exists yet, Utils.setPhoto is called with 0 before the
			// words load.
			if (!file.exists()) {
				Utils.setPhoto(getApplicationContext(), 0);
			}
			getMobileData();
			AddDictionaryWord();
			return resp;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			Utils.dictionaryisLoad = true;
			// remove duplicate suggestion words
			HashSet<String> hs = new HashSet<String>();
			// Copying through a HashSet collapses repeats, so two "hello" entries become one, but
			// the resulting order follows the set's iteration rather than file or contact order.
			hs.addAll(Utils.SuggestionWords);
			Utils.SuggestionWords.clear();
			Utils.SuggestionWords.addAll(hs);
		}

	}

	// Configures the universal image loader singleton with lower than normal thread priority, one
	// cached size per image in memory, MD5-named disk cache files and last-in-first-out task
	// order.
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result for any request other than 6, such as 99 from input method settings, is
		// consumed here with no action; request 6 and all non-OK results go to the superclass.
		if (resultCode == Activity.RESULT_OK && requestCode != 6) {
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The enable-keyboard case shares its branch with default, so any unmatched view id also
		// takes the ad-then-settings path.
		switch (v.getId()) {
		case R.id.btnEnableKeyboardForStartActivity:
		default:
			// idd records the pressed button so the ad listener can resume the same action after
			// the ad closes.
			idd = R.id.btnEnableKeyboardForStartActivity;
			if (startAppAd.isReady()) {
				startAppAd.showAd(adDispalayListener);
			} else {
				loadSetting();
			}
			break;

		case R.id.btnSetInputForStartActivity:

			// Opens the system picker for choosing the current input method; no ad precedes it.
			InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imeManager != null) {
				imeManager.showInputMethodPicker();
			} else {
				Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_LONG)
						.show();
			}

			break;

		case R.id.btnChooseImageForStartActivity:
			idd = R.id.btnChooseImageForStartActivity;
			if (startAppAd.isReady()) {
				startAppAd.showAd(adDispalayListener);
			} else {
				loadChooseImage();
			}
			break;

		case R.id.btnChangeStyleForStartActivity:
			idd = R.id.btnChangeStyleForStartActivity;
			if (startAppAd.isReady()) {
				startAppAd.showAd(adDispalayListener);
			} else {
				loadThemeActivity();
			}
			break;

		case R.id.btnLangForStartActivity:

			loadLanguageAcviity();
			break;

		case R.id.ivKeyboardSettingForStartActivity:

			openPopupMenu(getApplicationContext(), BtnSetting);

			break;
		case R.id.btnFontForStartActivity:

			loadFontActivity();

			break;
		}
	}

	private void loadFontActivity() {
		Intent intent = new Intent(getApplicationContext(), FontActivity.class);
		intent.putExtra("fontflg", false);
		startActivity(intent);
	}

	private void loadLanguageAcviity() {
		startActivity(new Intent(MainActivity.this, LangActivity.class));
	}

	private void loadThemeActivity() {
		Intent intent = new Intent(getApplicationContext(), ThemeActivity.class);
		intent.putExtra("flgbool", false);
		// Started with request code 6, which onActivityResult passes to the superclass even on
		// success.
		startActivityForResult(intent, 6);
	}

	private void loadChooseImage() {
		Intent chooseImage = new Intent(getApplicationContext(),
				ChooseImageActivity.class);
		chooseImage.putExtra("NotificationFlg", false);
		startActivity(chooseImage);
	}

	private void loadSetting() {
		// Returning from the settings screen restores window focus, and onWindowFocusChanged then
		// re-checks whether the keyboard is enabled.
		startActivityForResult(new Intent(
				android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS), 99);
	}

	// Creates the temp photo file, stores this activity in act, and records the screen size in
	// Utils.
	private void init() {
		initImageLoader(getApplicationContext());
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);

		}

		act = MainActivity.this;
	
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// Screen height and width in pixels are stored in Utils statics for other code to read.
		Utils.h = displayMetrics.heightPixels;
		Utils.w = displayMetrics.widthPixels;
	}

	private void bindView() {
		enableKeyboardbtn = (Button) findViewById(R.id.btnEnableKeyboardForStartActivity);

		setInputMethodbtn = (Button) findViewById(R.id.btnSetInputForStartActivity);
	}

	private void addListner() {
		enableKeyboardbtn.setOnClickListener(this);

		enableKeyboardbtn.setOnClickListener(this);
		setInputMethodbtn.setOnClickListener(this);
		findViewById(R.id.btnChooseImageForStartActivity).setOnClickListener(
				this);
		findViewById(R.id.btnLangForStartActivity).setOnClickListener(this);
		findViewById(R.id.btnChangeStyleForStartActivity).setOnClickListener(
				this);
		BtnSetting = (ImageView) findViewById(R.id.ivKeyboardSettingForStartActivity);
		BtnSetting.setOnClickListener(this);
		findViewById(R.id.btnFontForStartActivity).setOnClickListener(this);
		

		// The keyboard image path is fixed here, so file is null until addListner has run.
		File dir = getFilesDir();
		file = new File(dir.getAbsolutePath() + "/" + "keyboard_image.png");
	}

	private AdDisplayListener adDispalayListener;

	// Starts loading an ad in automatic mode and builds the listener that showAd uses; onCreate
	// calls this before any click can reach adDispalayListener.
	public void adStartView() {
		startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
		adDispalayListener = new AdDisplayListener() {

			// continue with the action of the button that triggered the ad
			@Override
			public void adHidden(Ad ad) {
				// Only the three ad-gated buttons have cases; any other stored id does nothing
				// after the ad.
				switch (idd) {
				case R.id.btnEnableKeyboardForStartActivity:
					loadSetting();
					break;
				case R.id.btnChangeStyleForStartActivity:
					loadThemeActivity();
					break;
				case R.id.btnChooseImageForStartActivity:
					loadChooseImage();
					break;

				default:
					break;
				}
			}

			@Override
			public void adNotDisplayed(Ad ad) {
				// A failed display runs the same follow-up as a closed ad, so the button's action
				// still happens.
				adHidden(ad);
			}

			@Override
			public void adDisplayed(Ad ad) {

			}

			@Override
			public void adClicked(Ad ad) {

			}
		};

	}

	// View id of the last ad-gated button pressed; 0 until the first such click.
	private int idd;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The ad splash is disabled before the SDK is initialised with the app id from string
		// resources.
		StartAppAd.disableSplash();
		StartAppSDK.init(this, getString(R.string.startapp_id), false);
		setContentView(R.layout.start_activity);
		PermissionModelUtil.checkPermission(this);
		adStartView();
		init();

		bindView();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();
		// Seeds three default layouts when Utils.langueges is empty. Each entry is a name, a dot
		// and its index, for example "English(QWERTZ).2". The list is saved as a JSON array string
		// under SelectedLanguages, with CurrLang and SelectLang set to 0.
		if (Utils.langueges.size() <= 0) {
			Utils.langueges.add("English" + "." + 0);
			Utils.langueges.add("English(AZERTY)" + "." + 1);
			Utils.langueges.add("English(QWERTZ)" + "." + 2);
			edit.putString("SelectedLanguages", new JSONArray(
					Utils.langueges).toString());

			edit.putInt("CurrLang", 0);
			edit.putInt("SelectLang", 0);
			edit.commit();
		}

		// Templates are saved as a string set, so duplicates and order in Utils.TemplatsArray are
		// not kept in preferences.
		if (Utils.TemplatsArray.size() <= 0) {
			Utils.ADDTempWordAsType();
			// A fresh editor is taken after the earlier commit.
			edit = prefs.edit();
			Set<String> hs = new HashSet<String>();
			hs.addAll(Utils.TemplatsArray);
			edit.putStringSet("templates", hs);
			edit.commit();
		}

		// Listeners are attached and file is set before the task starts, because doInBackground
		// reads file.
		addListner();
		new DictionaryLoad().execute();

	}

	@Override
	protected void onDestroy() {
		// Sends the reminder when, at destruction, the keyboard is enabled but not the default.
		if (isKeyboardEnabled && isKeyboardSet == false) {
			sendNotification();
		}
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		ActivityManager am = (ActivityManager) MainActivity.this
				.getSystemService(Context.ACTIVITY_SERVICE);
		String RunningActivity;
		// On versions above KitKat Watch the first running process's name is used; older versions
		// read the top task's package. If that name differs from this package, the app counts as
		// left and the reminder is sent when setup is unfinished.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			List<RunningAppProcessInfo> processInfos = am
					.getRunningAppProcesses();
			RunningActivity = processInfos.get(0).processName;
		} else {
			RunningActivity = am.getRunningTasks(1).get(0).topActivity.getPackageName();
		}
		if (!RunningActivity.equals(
				getApplicationContext().getPackageName())) {
			if (isKeyboardEnabled && isKeyboardSet == false) {
				sendNotification();
			}
		}
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStop() {
		ActivityManager am = (ActivityManager) MainActivity.this
				.getSystemService(Context.ACTIVITY_SERVICE);
		String RunningActivity;
		// Makes the same foreground check as onPause, repeated when the activity stops.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			List<RunningAppProcessInfo> processInfos = am
					.getRunningAppProcesses();
			RunningActivity = processInfos.get(0).processName;
		} else {
			RunningActivity = am.getRunningTasks(1).get(0).topActivity.getPackageName();
		}
		if (!RunningActivity.equals(
				getApplicationContext().getPackageName())) {
			if (isKeyboardEnabled && isKeyboardSet == false) {
				sendNotification();
			}
		}
		super.onStop();
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// State is re-read on every focus change, including the return from settings or the
		// picker, which is how the buttons update after the user acts there.
		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();
		Animation bAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.buttonanimation);
		// When the keyboard is not enabled, only the enable button is clickable, red and animated.
		// When it is enabled but not the default, the set button is clickable and animated. When
		// it is enabled and the default, both buttons are unclickable and greyed with
		// ripple_color.
		if (!isKeyboardEnabled) {
			enableKeyboardbtn.setClickable(true);
			enableKeyboardbtn.startAnimation(bAnimation);
			setInputMethodbtn.setClickable(false);
			setInputMethodbtn.setBackgroundColor(getResources().getColor(
					R.color.ripple_color));
			enableKeyboardbtn.setBackgroundColor(getResources().getColor(
					R.color.red_primary));
		} else {
			enableKeyboardbtn.setClickable(false);
			enableKeyboardbtn.setBackgroundColor(getResources().getColor(
					R.color.ripple_color));
			setInputMethodbtn.setBackgroundColor(getResources().getColor(
					R.color.btn_bg_color));
			if (isKeyboardSet) {
				setInputMethodbtn.setClickable(false);
				setInputMethodbtn.clearAnimation();
				setInputMethodbtn.setBackgroundColor(getResources().getColor(
						R.color.ripple_color));
			} else {
				setInputMethodbtn.setClickable(true);
				enableKeyboardbtn.clearAnimation();
				setInputMethodbtn.startAnimation(bAnimation);
			}
		}

		super.onWindowFocusChanged(hasFocus);
	}

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, final ImageView anchor) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		final View popupView = inflater.inflate(R.layout.popup, null);

		final ListView lvPopup = (ListView) popupView
				.findViewById(R.id.lvPopup);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.menu_list_items,
				R.id.textdata, arr);

		lvPopup.setAdapter(adapter);
		// Focusable popup sized to its content and shown below the anchor, offset by the popup_x
		// and popup_y dimensions; the BitmapDrawable background lets outside touches dismiss it.
		popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
		popupWindow.showAsDropDown(
				anchor,
				(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));
		lvPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// Positions follow arr: 0 settings, 1 share, 2 more apps, 3 rate, 4 privacy.
				switch (position) {
				case 1:
					// Share sends plain text with a store link built from the package name; if
					// anything throws, the trace is printed and the popup stays open.
					try {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						sendIntent
								.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										getResources()
												.getString(
														com.rey.material.R.string.app_name));
						sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
								sAux);
						startActivity(Intent.createChooser(sendIntent,
								"Choose one"));
						popupWindow.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 0:
					intent = new Intent(getApplicationContext(),
							KeypadSettingActivity.class);
					intent.putExtra("backflg", false);
					startActivity(intent);
					popupWindow.dismiss();

					break;
				case 2:
					intent = new Intent(Intent.ACTION_VIEW);
					// Searches the store for the developer account in Utils.DEV_ACC_NAME;
					// Utils.openStore receives the intent.
					intent.setData(Uri.parse("market://search?q=pub:"
							+ Utils.DEV_ACC_NAME));
					Utils.openStore(MainActivity.this, intent);
					popupWindow.dismiss();
					break;

				case 3:
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="
							+ getPackageName()));
					Utils.openStore(MainActivity.this, intent);
					popupWindow.dismiss();
					break;
				case 4:
					// Opens the privacy document in a viewer and closes the popup.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri
							.parse("https://docs.google.com/document/d/1rrrt2deOndGTkCzjhomgfzQupt08_4hzmchRBXMxx_k/pub"));
					startActivity(i);
					popupWindow.dismiss();
					break;
				default:
					break;
				}

			}
		});
	}

	// Posts under Utils.NOTIFICATION_ID, so repeated calls replace one notification rather than
	// stacking. Tapping it reopens this activity with fromNotifClick set to true and auto-cancels
	// the notification. Each call also vibrates for 600 ms.
	public void sendNotification() {
		NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
		nb.setSmallIcon(R.drawable.icon);
		Intent nIntent = new Intent(getApplicationContext(), MainActivity.class);
		nIntent.putExtra("fromNotifClick", true);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, nIntent, 0);
		nb.setContentIntent(pIntent);
		nb.setLargeIcon(BitmapFactory.decodeResource(getResources(),
				R.drawable.icon));
		nb.setContentTitle("Set Input Method");
		nb.setContentText("you did not set input method of this keyboard");
		nb.setSubText("Tap to set it now.");
		nb.setAutoCancel(true);
		NotificationManager Nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Nm.notify(Utils.NOTIFICATION_ID, nb.build());

		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(600);
	}

	@Override
	public void onBackPressed() {

		// Back opens InterstitialActivity and finishes this activity instead of using the default
		// back behaviour.
		Intent intent = new Intent(getApplicationContext(),
				InterstitialActivity.class);
		startActivity(intent);
		finish();
	}
}
