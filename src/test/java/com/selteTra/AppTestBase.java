/*
 * Base for the app's Robolectric tests. Before each test it clears Utils' static lists and photo
 * flag, because static state survives from one test to the next in the same process. It also runs
 * AsyncTask work inline on the calling thread and gives the contacts and user dictionary providers
 * empty cursors. The helpers start activities, follow the intent an activity started, tap
 * main-screen buttons and drive the settings popup menus.
 */
package com.selteTra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

/** Runs the app under Robolectric: the device's contacts and words are empty unless a test fills them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;
	protected SharedPreferences prefs;

	@Before
	public void resetApp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		Utils.langueges.clear();
		Utils.SuggestionWords.clear();
		Utils.TemplatsArray.clear();
		Utils.isPhotoSet = false;
		// With this executor, doInBackground runs at once on the calling thread instead of in a
		// background pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		deviceWords(new String[0], new String[0]);
	}

	protected void deviceWords(String[] contacts, String[] words) {
		shadowOf(app.getContentResolver()).setCursor(ContactsContract.Contacts.CONTENT_URI,
				cursor(ContactsContract.Contacts.DISPLAY_NAME, contacts));
		shadowOf(app.getContentResolver()).setCursor(UserDictionary.Words.CONTENT_URI,
				cursor(UserDictionary.Words.WORD, words));
	}

	private static RoboCursor cursor(String column, String[] rows) {
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(column));
		// Builds a cursor with one row per string in a single column, so an empty array yields a
		// cursor with no rows.
		Object[][] results = new Object[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			results[i] = new Object[] { rows[i] };
		}
		cursor.setResults(results);
		return cursor;
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so the returned activity is
		// already on screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one asked for, as the system would. */
	protected static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The activity must have started an explicit intent, because the class to build is read
		// from its component name.
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Taps the main screen's button and starts the screen that it opens. */
	protected Activity fromMain(int buttonId) throws Exception {
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(buttonId).performClick();
		return next(main);
	}

	/** Opens the screen's settings menu and taps the entry at position. */
	protected static void menu(Activity activity, int settingId, int position) {
		activity.findViewById(settingId).performClick();
		// The settings icon opens a popup window whose content is a ListView; the latest popup is
		// the one this tap just opened.
		ListView entries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Fires the list's item click listener for that position, with the position also passed as
		// the row id.
		entries.performItemClick(null, position, position);
	}
}
