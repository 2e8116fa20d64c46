/*
 * Tests the settings popup on each screen by tapping an entry and reading the intent it started.
 * Each menu checked has Setting at position 0, which opens KeypadSettingActivity, and Share at
 * position 1, a chooser around text that contains the package id. The main menu also has the
 * developer's store listing, Rate us and an https link, while the other screens put Rate us at
 * position 2. The crop screen is checked only for Setting and Share.
 */
package com.selteTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galdafen.seltetra.LangActivity;
import com.galdafen.seltetra.R;

import org.junit.Test;

public class MenusTest extends AppTestBase {

	private static Intent tap(Activity activity, int settingId, int position) {
		menu(activity, settingId, position);
		// Reading the next started intent also removes it from the shadow's queue, so each tap is
		// checked on its own.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertSettingAndShare(Activity activity, int settingId) {
		assertEquals(KeypadSettingActivity.class.getName(), tap(activity, settingId, 0).getComponent().getClassName());
		Intent chooser = tap(activity, settingId, 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// A chooser carries the real share intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + activity.getPackageName()));
	}

	private static void assertRateUs(Activity activity, int settingId, int position) {
		Intent store = tap(activity, settingId, position);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
	}

	@Test
	public void mainMenu() {
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		assertSettingAndShare(main, R.id.ivKeyboardSettingForStartActivity);
		// Position 2 must search the store for the publisher named by DEV_ACC_NAME.
		assertEquals("market://search?q=pub:" + Utils.DEV_ACC_NAME,
				tap(main, R.id.ivKeyboardSettingForStartActivity, 2).getDataString());
		assertRateUs(main, R.id.ivKeyboardSettingForStartActivity, 3);
		// Position 4 must open a web page; only its https scheme is checked.
		assertEquals("https", tap(main, R.id.ivKeyboardSettingForStartActivity, 4).getData().getScheme());
	}

	@Test
	public void otherScreensMenus() {
		LangActivity lang = start(LangActivity.class, new Intent(app, LangActivity.class));
		assertSettingAndShare(lang, R.id.ivKeyboardSettingForActivityLang);
		assertRateUs(lang, R.id.ivKeyboardSettingForActivityLang, 2);

		// Each screen is started with the boolean extra its callers send, here set to false.
		FontActivity font = start(FontActivity.class, new Intent(app, FontActivity.class).putExtra("fontflg", false));
		assertSettingAndShare(font, R.id.ivKeyboardSettingForActivityFont);
		assertRateUs(font, R.id.ivKeyboardSettingForActivityFont, 2);

		ChooseImageActivity choose = start(ChooseImageActivity.class,
				new Intent(app, ChooseImageActivity.class).putExtra("NotificationFlg", false));
		assertSettingAndShare(choose, R.id.ivKeyboardSettingForImgChoose);
		assertRateUs(choose, R.id.ivKeyboardSettingForImgChoose, 2);

		CropActivity crop = start(CropActivity.class, new Intent(app, CropActivity.class).putExtra("flg", false));
		assertSettingAndShare(crop, R.id.ivKeyboardSettingForActivityCrop);
	}

	@Test
	public void keypadSettingOpensAndBackCloses() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		menu(main, R.id.ivKeyboardSettingForStartActivity, 0);
		Activity setting = next(main);
		// KeypadSettingActivity routes its back icon to onBackPressed, so a tap must finish the
		// screen.
		setting.findViewById(R.id.ivBackForKeypadSetting).performClick();
		assertTrue(setting.isFinishing());
	}
}
