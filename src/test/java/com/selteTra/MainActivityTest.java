/*
 * Tests MainActivity. The enable and set-input buttons must open the input method settings and the
 * input method picker. Their colour, clickability and animation must follow whether SimpleIME is
 * enabled and default. First run must store the default languages and templates, and suggestion
 * words must come from contacts, the user dictionary and built-in words. Leaving while the
 * keyboard is enabled but not default must post a reminder and vibrate, back must go through
 * InterstitialActivity, and only missing permissions may be requested. The keyboard helper fakes
 * the system's list of enabled input methods and its default setting.
 */
package com.selteTra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.galdafen.seltetra.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class MainActivityTest extends AppTestBase {

	/**
	 * Replaces the picker call with one that records it was made; the flag is static, so the test
	 * that reads it resets it first.
	 */
	@Implements(InputMethodManager.class)
	public static class PickerShadow extends ShadowInputMethodManager {
		static boolean shown;

		@Implementation
		protected void showInputMethodPicker() {
			shown = true;
		}
	}

	private MainActivity main() {
		return start(MainActivity.class, new Intent(app, MainActivity.class));
	}

	/** The system's listing of SimpleIME, enabled and made default as the user would; else the device's own keyboard is default. */
	private InputMethodInfo keyboard(boolean enabled, boolean isDefault) throws Exception {
		Intent ime = new Intent(InputMethod.SERVICE_INTERFACE).setPackage(app.getPackageName());
		// Finds SimpleIME through the package's input method service declaration; get(0) needs at
		// least one match.
		ResolveInfo service = app.getPackageManager().queryIntentServices(ime, PackageManager.GET_META_DATA).get(0);
		InputMethodInfo info = new InputMethodInfo(app, service);
		shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
				enabled ? Arrays.asList(info) : Collections.<InputMethodInfo>emptyList());
		// The default input method is stored as a flattened component name; naming another
		// package's keyboard leaves SimpleIME enabled but not default.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				isDefault ? info.getComponent().flattenToShortString() : "com.android.inputmethod.latin/.LatinIME");
		return info;
	}

	@Test
	public void enableKeyboardShowsAdThenInputMethodSettings() {
		MainActivity main = main();
		main.findViewById(R.id.btnEnableKeyboardForStartActivity).performClick();
		IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.intent.getAction());
		// The settings screen must be started for a result, with request code 99.
		assertEquals(99, settings.requestCode);
	}

	@Test
	@Config(shadows = PickerShadow.class)
	public void setInputMethodOpensPicker() {
		PickerShadow.shown = false;
		main().findViewById(R.id.btnSetInputForStartActivity).performClick();
		assertTrue(PickerShadow.shown);
	}

	@Test
	public void simpleImeIsListedAsInputMethod() throws Exception {
		InputMethodInfo info = keyboard(true, true);
		assertEquals(new ComponentName(app, SimpleIME.class), info.getComponent());
	}

	private static int color(View button) {
		return ((ColorDrawable) button.getBackground()).getColor();
	}

	@Test
	public void buttonsFollowKeyboardState() throws Exception {
		// The controller is kept so focus can be given again after each state change; the buttons
		// are refreshed when the window gains focus.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		View enable = main.findViewById(R.id.btnEnableKeyboardForStartActivity);
		View set = main.findViewById(R.id.btnSetInputForStartActivity);
		int red = main.getResources().getColor(R.color.red_primary);
		int grey = main.getResources().getColor(R.color.ripple_color);
		int active = main.getResources().getColor(R.color.btn_bg_color);

		// Not enabled: only Enable is clickable, red and animated, and Set is grey.
		keyboard(false, false);
		controller.windowFocusChanged(true);
		assertTrue(enable.isClickable());
		assertFalse(set.isClickable());
		assertNotNull(enable.getAnimation());
		assertEquals(red, color(enable));
		assertEquals(grey, color(set));

		// Enabled but not default: the roles swap, so Set takes the active colour and the
		// animation while Enable goes grey.
		keyboard(true, false);
		controller.windowFocusChanged(true);
		assertFalse(enable.isClickable());
		assertTrue(set.isClickable());
		assertNotNull(set.getAnimation());
		assertEquals(grey, color(enable));
		assertEquals(active, color(set));

		// Enabled and default: Set turns grey, unclickable and still.
		keyboard(true, true);
		controller.windowFocusChanged(true);
		assertFalse(set.isClickable());
		assertNull(set.getAnimation());
		assertEquals(grey, color(set));
	}

	@Test
	public void firstRunSavesDefaults() throws Exception {
		main();
		// The three English layouts must be stored as JSON in "name.index" form, the form
		// Utils.setLangAdapter writes.
		assertEquals(new JSONArray(Arrays.asList("English.0", "English(AZERTY).1", "English(QWERTZ).2")).toString(),
				prefs.getString("SelectedLanguages", null));
		assertEquals(0, prefs.getInt("CurrLang", -1));
		assertEquals(0, prefs.getInt("SelectLang", -1));
		// Templates are stored as a string set, which keeps no order or duplicates, so they are
		// compared as sets.
		assertEquals(new HashSet<String>(Utils.TemplatsArray), prefs.getStringSet("templates", null));
		assertFalse(Utils.TemplatsArray.isEmpty());
	}

	@Test
	public void suggestionWordsComeFromContactsDictionaryAndWordList() {
		// Names and words come in mixed case, so "Bob" and "bob" must merge into one entry.
		deviceWords(new String[] { "Ana Maria", "Bob" }, new String[] { "Hello", "bob" });
		main();
		// Idling runs whatever the word load posted to the main thread, after which
		// dictionaryisLoad must be true.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(Utils.dictionaryisLoad);
		// Names must be split into words and lower-cased, and built-in words such as "the" and "i"
		// must also be present.
		assertTrue(Utils.SuggestionWords.containsAll(Arrays.asList("ana", "maria", "bob", "hello", "the", "i")));
		// The set and the list having equal sizes shows that no word appears twice.
		assertEquals(new HashSet<String>(Utils.SuggestionWords).size(), Utils.SuggestionWords.size());
		// Startup must also write a keyboard image.
		assertTrue(new File(app.getFilesDir(), "keyboard_image.png").exists());
	}

	@Test
	public void leavingWithKeyboardEnabledButNotDefaultReminds() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		keyboard(true, false);
		controller.windowFocusChanged(true);
		// Destroying the screen while the keyboard is enabled but not default must post the
		// reminder.
		controller.pause().stop().destroy();
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		assertEquals("Set Input Method",
				shadowOf(nm).getNotification(Utils.NOTIFICATION_ID).extras.getString("android.title"));
		// The reminder must also vibrate for 600 ms.
		assertEquals(600, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void backShowsInterstitialAndLeaves() throws Exception {
		MainActivity main = main();
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue(next(main) instanceof InterstitialActivity);
		// The ad closes at once, and the interstitial screen with it.
		assertTrue(Robolectric.buildActivity(InterstitialActivity.class).setup().get().isFinishing());
	}

	@Test
	public void missingPermissionsAreRequested() {
		// Camera is granted first, so the request must list only the other three permissions, in
		// PERMISSIONS order.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		String[] asked = shadowOf(main()).getLastRequestedPermission().requestedPermissions;
		assertArrayEquals(new String[] { Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE }, asked);
	}
}
