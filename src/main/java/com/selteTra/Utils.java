package com.selteTra;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.galdafen.seltetra.R;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * State shared by the screens and the keyboard: chosen languages as "name.index", suggestion
 * words, templates, the screen size, and the photo reminder's schedule.
 */
public class Utils {
	public static ArrayList<String> langueges = new ArrayList<String>();
	public static ArrayList<String> SuggestionWords = new ArrayList<String>();
	public static ArrayList<String> TemplatsArray = new ArrayList<String>();
	public static boolean dictionaryisLoad = false;
	public static boolean isPhotoSet = false;
	public static int h, w;

	public static final String DEV_ACC_NAME = "Galdafen";
	public static final int NOTIFICATION_ID = 1;
	public static final long sevendayMillisecond = 7L * 24 * 60 * 60 * 1000;
	public static final int HourNotification = 10, MinuteNotification = 0, SecondNotification = 0;

	/** Built-in keyboard photos, as setPhoto numbers them. */
	private static int[] photos = { R.drawable.photo0 };

	// Stored in the form MainActivity writes on first run.
	public static void setLangAdapter(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("SelectedLanguages", new JSONArray(langueges).toString()).commit();
	}

	// Writes built-in photo n as both the portrait and the landscape keyboard image.
	public static void setPhoto(Context context, int n) {
		Bitmap photo = BitmapFactory.decodeResource(context.getResources(), photos[n]);
		for (String name : new String[] { "keyboard_image.png", "keyboard_image_land.png" }) {
			try {
				FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
				photo.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Starts a store intent; a device without a store app gets a message instead.
	public static void openStore(Context context, Intent store) {
		try {
			context.startActivity(store);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "No app store found", Toast.LENGTH_LONG).show();
		}
	}

	public static void ADDTempWordAsType() {
		TemplatsArray.add("How are you?");
		TemplatsArray.add("I am on my way.");
		TemplatsArray.add("Call you later.");
		TemplatsArray.add("Thank you!");
	}

	// The largest power of two that keeps the decoded image at least the requested size (and at
	// least one pixel).
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= Math.max(reqWidth, 1)
				&& options.outHeight / (inSampleSize * 2) >= Math.max(reqHeight, 1)) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
