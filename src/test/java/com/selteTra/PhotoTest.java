/*
 * Tests the photo path that starts at ChooseImageActivity. A camera shot must be turned upright by
 * its EXIF orientation, and a gallery pick must be decoded down to the screen size and written to
 * mFileTemp; both then open CropActivity. The crop screen is driven with hand-built touch events
 * to pan, zoom and rotate the image. Saving must write an image at the keyboard's height, return
 * RESULT_OK and schedule the ShowNotification alarm. The reminder's notification must reopen the
 * photo screen, and backing out of it must schedule the next reminder about a week away and go to
 * MainActivity.
 */
package com.selteTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galdafen.seltetra.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PhotoTest extends AppTestBase {
	/**
	 * The URI a gallery pick returns in these tests; the shadow resolver serves image bytes for
	 * it.
	 */
	private static final Uri PICKED = Uri.parse("content://media/external/images/media/1");

	/** The photo screen, reached from the main screen as the user does. */
	private ChooseImageActivity chooseImage() throws Exception {
		return (ChooseImageActivity) fromMain(R.id.btnChooseImageForStartActivity);
	}

	/**
	 * inJustDecodeBounds reads only the image header, so outWidth and outHeight give a saved
	 * file's size without decoding the pixels.
	 */
	private static BitmapFactory.Options bounds(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		return options;
	}

	/** Picks the gallery's image, four times the screen's size; returns the crop screen's intent. */
	private Intent pickFromGallery(ChooseImageActivity choose) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Each side is four times the screen's. A sample size of 4 is the largest power of two
		// that keeps the result at least screen size, since w/8 would fall below it, and it
		// decodes the image to exactly w by h.
		Bitmap.createBitmap(4 * Utils.w, 4 * Utils.h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The supplier builds a new stream for each open, so the image can be read more than once,
		// for example once for its bounds and once for its pixels.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(PICKED, () -> new ByteArrayInputStream(png.toByteArray()));
		choose.findViewById(R.id.btnGalleryForImageChooseAct).performClick();
		IntentForResult pick = shadowOf(choose).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Hands back the picked URI as the gallery app would.
		shadowOf(choose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
		Intent crop = shadowOf(choose).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		return crop;
	}

	@Test
	public void cameraPhotoIsTurnedUprightThenCropped() throws Exception {
		ChooseImageActivity choose = chooseImage();
		// mFileTemp is static, so the test can place the camera's output there before the tap.
		File temp = ChooseImageActivity.mFileTemp;
		FileOutputStream out = new FileOutputStream(temp);
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		ExifInterface exif = new ExifInterface(temp.getAbsolutePath());
		// ROTATE_90 means the stored 40x20 image needs a quarter turn to stand upright, so the
		// rewritten file must be 20 wide and 40 tall.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		choose.findViewById(R.id.btnCameraForImageChooseAct).performClick();
		IntentForResult camera = shadowOf(choose).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera must be given a content URI under the package's ".provider" authority to
		// write into.
		assertEquals(app.getPackageName() + ".provider", output.getAuthority());
		// The camera returns no data, because the image is already in mFileTemp.
		shadowOf(choose).receiveResult(camera.intent, Activity.RESULT_OK, null);

		assertEquals(20, bounds(temp).outWidth);
		assertEquals(40, bounds(temp).outHeight);
		assertEquals(CropActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void galleryImageIsWrittenThenCropped() throws Exception {
		ChooseImageActivity choose = chooseImage();
		// Portrait is the default, so the crop intent's "flg" must be false.
		assertFalse(pickFromGallery(choose).getBooleanExtra("flg", true));
		// Decoded at a quarter of its size, down to the screen's.
		assertEquals(Utils.w, bounds(ChooseImageActivity.mFileTemp).outWidth);
		assertEquals(Utils.h, bounds(ChooseImageActivity.mFileTemp).outHeight);
	}

	@Test
	public void orientationSetsPreviewAndSavedImage() throws Exception {
		ChooseImageActivity choose = chooseImage();
		View preview = choose.findViewById(R.id.rlKeyboardPreviewForImgChoose);
		choose.findViewById(R.id.btnLandscapeForImgChoose).performClick();
		// Landscape must shrink the preview to land_keyboard_height.
		assertEquals((int) choose.getResources().getDimension(R.dimen.land_keyboard_height), preview.getLayoutParams().height);

		Intent crop = pickFromGallery(choose);
		// After landscape is chosen, "flg" must be true, and saving must write
		// keyboard_image_land.png at the landscape height.
		assertTrue(crop.getBooleanExtra("flg", false));
		CropActivity cropActivity = start(CropActivity.class, crop);
		cropActivity.findViewById(R.id.btnSaveForActivityCrop).performClick();
		// The save posts work to the main thread, so the looper is idled before the file is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals((int) choose.getResources().getDimension(R.dimen.land_keyboard_height),
				bounds(new File(app.getFilesDir(), "keyboard_image_land.png")).outHeight);

		choose.findViewById(R.id.btnPotraitForImgChoose).performClick();
		assertEquals((int) choose.getResources().getDimension(R.dimen.keyboard_height), preview.getLayoutParams().height);
	}

	private static void touch(View view, int action, float... xy) {
		// Coordinates come as x,y pairs, one pair per pointer; for example, four floats give two
		// pointers with ids 0 and 1.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Times, meta and button state, device, edges, source and flags are all zero, and
		// precision is 1; only the action and the pointers vary.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static float[] values(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void cropMovesZoomsTurnsAndSavesTheKeyboardBand() throws Exception {
		ChooseImageActivity choose = chooseImage();
		CropActivity crop = start(CropActivity.class, pickFromGallery(choose));
		ImageView image = crop.findViewById(R.id.ivMainForActivityCrop);

		touch(image, MotionEvent.ACTION_DOWN, 10, 10);
		touch(image, MotionEvent.ACTION_MOVE, 30, 40);
		touch(image, MotionEvent.ACTION_UP, 30, 40);
		// A drag from (10,10) to (30,40) must move the image by (20,30).
		assertEquals(20, values(image)[Matrix.MTRANS_X], 0.01);
		assertEquals(30, values(image)[Matrix.MTRANS_Y], 0.01);

		// Fingers twice as far apart zoom twice as large.
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		// The second finger lands 100 px to the right of the first.
		touch(image, MotionEvent.ACTION_POINTER_DOWN, 100, 100, 200, 100);
		// The fingers are now 200 px apart around the same midpoint (150,100), so the scale must
		// become 200/100 = 2.
		touch(image, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		assertEquals(2, values(image)[Matrix.MSCALE_X], 0.01);
		// Turning them a quarter turn turns the image with them.
		touch(image, MotionEvent.ACTION_MOVE, 150, 50, 150, 150);
		// Now the fingers are 100 px apart again but lie along y. Relative to the start that is
		// scale 1 and a 90° turn, so the cosine term must be 0 and the negative sine term -1.
		assertEquals(0, values(image)[Matrix.MSCALE_X], 0.01);
		assertEquals(-1, values(image)[Matrix.MSKEW_X], 0.01);
		touch(image, MotionEvent.ACTION_UP, 150, 50);

		crop.findViewById(R.id.btnSaveForActivityCrop).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		File saved = new File(app.getFilesDir(), "keyboard_image.png");
		// The saved portrait image must be keyboard_height pixels tall.
		assertEquals((int) crop.getResources().getDimension(R.dimen.keyboard_height), bounds(saved).outHeight);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertTrue(crop.isFinishing());
		// Saving must also schedule an alarm whose PendingIntent starts ShowNotification.
		ScheduledAlarm reminder = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
		assertEquals(ShowNotification.class.getName(),
				shadowOf(reminder.operation).getSavedIntent().getComponent().getClassName());

		// Delivers the crop screen's result to the photo screen, whose preview must then show an
		// image as wide as the saved file.
		shadowOf(choose).receiveResult(new Intent(app, CropActivity.class), Activity.RESULT_OK, null);
		ImageView preview = choose.findViewById(R.id.ivSelImageForImgChoose);
		assertEquals(bounds(saved).outWidth, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void photoReminderOpensPhotoScreenAndBackSetsTheNext() throws Exception {
		// create then startCommand runs onStartCommand once, and the service must stop itself
		// right after posting.
		ServiceController<ShowNotification> service = Robolectric.buildService(ShowNotification.class).create().startCommand(0, 1);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		// The notification's PendingIntent keeps the intent it was built from, including
		// NotificationFlg.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertTrue(open.getBooleanExtra("NotificationFlg", false));

		ChooseImageActivity choose = start(ChooseImageActivity.class, open);
		choose.onBackPressed();
		// Backing out of a photo screen opened by the reminder must schedule a reminder that
		// repeats daily.
		ScheduledAlarm reminder = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, reminder.interval);
		// Its first trigger must lie more than six days ahead, that is, after now plus
		// sevendayMillisecond minus one day.
		assertTrue(reminder.triggerAtTime > System.currentTimeMillis() + Utils.sevendayMillisecond - AlarmManager.INTERVAL_DAY);
		// Backing out must then return to MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
	}
}
