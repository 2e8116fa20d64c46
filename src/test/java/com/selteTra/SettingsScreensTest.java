/*
 * Drives the language, font and theme settings screens and checks that each choice lands both in
 * shared preferences and in what the screens then show. Language rows toggle entries in
 * Utils.langueges and the saved JSON list together, and a font row saves its index under
 * "font_no". A theme row saves "theme_no", sets RESULT_OK and finishes, after which the image
 * chooser shows the matching keyboard preview.
 */
package com.selteTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.galdafen.seltetra.LangActivity;
import com.galdafen.seltetra.R;

import org.json.JSONArray;
import org.junit.Test;

public class SettingsScreensTest extends AppTestBase {

	/**
	 * Builds a new row view with no recycled view on every call, so checked state read after a
	 * click reflects the adapter's current data rather than an earlier view.
	 */
	private static CheckedTextView row(ListView list, int position) {
		return (CheckedTextView) list.getAdapter().getView(position, null, list);
	}

	@Test
	public void languagesAreChosenAndUnchosen() throws Exception {
		Activity lang = fromMain(R.id.btnLangForStartActivity);
		ListView list = lang.findViewById(R.id.lvLangForActivityLang);
		assertEquals(46, list.getAdapter().getCount());
		assertTrue(row(list, 1).isChecked());
		assertFalse(row(list, 3).isChecked());

		// Clicking an unchecked row must add its entry in memory and in the saved list, and mark
		// the row checked.
		row(list, 3).performClick();
		assertTrue(Utils.langueges.contains("Arabic.3"));
		assertTrue(prefs.getString("SelectedLanguages", "").contains("Arabic.3"));
		assertTrue(row(list, 3).isChecked());

		row(list, 0).performClick();
		// After unchecking position 0, the stored string must equal the JSON form of the in-memory
		// list exactly, not just contain its entries.
		assertEquals(new JSONArray(Utils.langueges).toString(), prefs.getString("SelectedLanguages", ""));
		assertFalse(Utils.langueges.contains("English.0"));
	}

	@Test
	public void langScreenSeedsDefaultsOnlyWhenNoneChosen() {
		// With no languages chosen, opening the screen fills in three defaults.
		start(LangActivity.class, new Intent(app, LangActivity.class));
		assertEquals(3, Utils.langueges.size());
		assertTrue(prefs.getString("SelectedLanguages", "").contains("English(QWERTZ).2"));

		// A non-empty choice must be kept as is: one entry in gives one entry out.
		Utils.langueges.clear();
		Utils.langueges.add("Thai.37");
		start(LangActivity.class, new Intent(app, LangActivity.class));
		assertEquals(1, Utils.langueges.size());
	}

	@Test
	public void fontIsChosenAndShown() throws Exception {
		Activity font = fromMain(R.id.btnFontForStartActivity);
		ListView list = font.findViewById(R.id.lvFontForActivityFont);
		assertEquals(33, list.getAdapter().getCount());
		row(list, 5).performClick();
		assertEquals(5, prefs.getInt("font_no", -1));
		assertTrue(row(list, 5).isChecked());
		assertFalse(row(list, 0).isChecked());
	}

	@Test
	public void themeIsSavedAndPreviewed() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.btnChangeStyleForStartActivity).performClick();
		assertEquals(6, shadowOf(main).peekNextStartedActivityForResult().requestCode);
		Activity theme = next(main);
		// The theme rows sit in the first child of the content root's first child; nine are
		// expected.
		ViewGroup themes = (ViewGroup) ((ViewGroup) theme.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup list = (ViewGroup) themes.getChildAt(0);
		assertEquals(9, list.getChildCount());
		list.getChildAt(4).performClick();
		assertEquals(4, prefs.getInt("theme_no", -1));
		assertEquals(Activity.RESULT_OK, shadowOf(theme).getResultCode());
		assertTrue(theme.isFinishing());

		// A fresh image chooser reads the saved theme 4 and shows its keyboard drawable.
		Activity choose = start(ChooseImageActivity.class, new Intent(app, ChooseImageActivity.class).putExtra("NotificationFlg", false));
		assertEquals(R.drawable.kbd_trans4,
				shadowOf(choose.findViewById(R.id.ivSelKeyboardForImgChoose).getBackground()).getCreatedFromResId());
	}
}
