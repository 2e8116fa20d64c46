/*
 * Tests the launch screen, which is reached through the package's launcher intent as a phone
 * reaches it. The Start button leads to MainActivity and closes the launch screen. Each
 * promoted-app image opens the store page built from that image's tag, and a message appears when
 * the device has no store app.
 */
package com.galdafen.seltetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selteTra.AppTestBase;
import com.selteTra.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoadingAppActivityTest extends AppTestBase {

	private LoadingAppActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(LoadingAppActivity.class, launcher);
	}

	@Test
	public void startShowsAdThenMainScreen() throws Exception {
		LoadingAppActivity loading = launch();
		loading.findViewById(R.id.btnStart).performClick();
		// next() starts whatever activity the launch screen asked for, so checking its type checks
		// where Start leads.
		assertTrue(next(loading) instanceof MainActivity);
		assertTrue(loading.isFinishing());
	}

	@Test
	public void promotedAppsOpenTheirStoreListing() {
		LoadingAppActivity loading = launch();
		int[] images = { R.id.imgApp1, R.id.imgApp2, R.id.imgApp3, R.id.imgApp4, R.id.imgApp5, R.id.imgApp6 };
		for (int image : images) {
			// The first tap goes through the interstitial, the others straight to the store.
			loading.findViewById(image).performClick();
			Intent store = shadowOf(loading).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=" + loading.findViewById(image).getTag(), store.getDataString());
		}
		// A device without a store app.
		shadowOf(app).checkActivities(true);
		loading.findViewById(R.id.imgApp1).performClick();
		assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
		// The screen stays open after the store cannot be started.
		assertFalse(loading.isFinishing());
	}
}
