/*
 * Shows the picture saved by ChooseImageActivity in an ImageView that the user can drag,
 * pinch-scale and twist-rotate behind an overlay, in which only a full-width horizontal band is
 * left see-through. On save, the band's area is cut from the view's rendered image and written as
 * PNG in the app's files directory on a background task. After that, the task deletes the
 * temporary picture, sets a daily repeating alarm for ShowNotification, stores flags in the
 * default preferences and finishes with RESULT_OK. onCreate must bind views and build the overlay
 * before wiring listeners, because mode() sets rect and the save click crops by it.
 */
package com.selteTra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdafen.seltetra.R;
import com.rey.material.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class CropActivity extends Activity implements OnClickListener {
	ImageView ivBG;
	ImageView back;
	ImageView setting;
	LinearLayout rlContent;
	RectF rect2, rect1;
	/**
	 * Band in overlay-bitmap coordinates, set by mode() and read when saving, so the saved crop
	 * matches the band the user sees.
	 */
	RectF rect;
	float previousRotation=0;
	/**
	 * Set to an array while two fingers are down and back to null otherwise; below, only whether
	 * it is null is checked, to decide if rotation applies.
	 */
	float[] lastEvent = null;
	float oldDist = 1f;
	float newRot = 0f;
	/**
	 * matrix is what ivBG shows; savedMatrix is its snapshot at gesture start, and each move
	 * rebuilds matrix from it so offsets, scale and angle are measured from the start of the
	 * gesture, not added up per event.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * NONE makes later move events do nothing until a new ACTION_DOWN.
	 */
	int NONE = 5, DRAG = 6, ZOOM = 7;
	int mode = DRAG;
	/**
	 * Chosen from the "flg" extra; it picks which PNG file saveImage writes and whether
	 * Utils.isPhotoSet is turned on.
	 */
	boolean ispotraitImage = true;

	public OnTouchListener touch = new OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// A fresh drag starts from the current transform, so earlier gestures are kept.
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				lastEvent = null;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// The scale is newDist over this: moving the fingers twice as far apart gives
				// scale 2.
				oldDist = spacing(event);
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				lastEvent = new float[4];
				lastEvent[0] = event.getX(0);
				lastEvent[1] = event.getX(1);
				lastEvent[2] = event.getY(0);
				lastEvent[3] = event.getY(1);
				// Angle of the two-finger line at gesture start; the applied rotation is the
				// change from it, e.g. 30° at start and 45° now rotates by 15°.
				previousRotation =rotation(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting either of two fingers stops all movement; the finger left down won't
				// drag until all are lifted and a new touch begins.
				mode = NONE;
				lastEvent = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					// Offset is total movement since ACTION_DOWN, e.g. start (100,200), now
					// (130,180) moves by (30,-20).
					matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
				} else if (mode == ZOOM && event.getPointerCount() == 2) {
					float newDist = spacing(event);
					matrix.set(savedMatrix);
					// Scaling is skipped while the fingers are 10 px apart or less. Rotation still
					// applies.
					if (newDist > 10f) {
						float scale = (newDist / oldDist);
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
					if (lastEvent != null) {
						newRot = rotation(event);
						// Rotation pivots on the view's centre, while scaling pivots on the
						// fingers' midpoint.
						matrix.postRotate(newRot-previousRotation, (view.getMeasuredWidth() / 2),(view.getMeasuredHeight() / 2));
					}
				}
				break;
			}

			view.setImageMatrix(matrix);
			return true;
		}
	};

	/**
	 * Averages the first two pointers, e.g. (100,0) and (300,200) give (200,100).
	 */
	public static void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	// mode 2 uses the portrait keyboard height, any other value the landscape one
	private void mode(int mode) {
		
		int top_layout_height;
		
		// Only the band's height differs between the two orientations; the band always spans the
		// full width.
		if (mode == 2) {
			top_layout_height = (int) getResources()
					.getDimension(R.dimen.keyboard_height);
				} else {
					top_layout_height = (int) getResources().getDimension(
							R.dimen.land_keyboard_height);
				}

		// Display size is the fallback bitmap size and always the size the background image is
		// stretched to.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		Bitmap bmp = null;
		rect = null;
		
		// Utils.w and Utils.h are used only when both are positive; if creating that bitmap
		// throws, the display size is used instead.
		if (Utils.w > 0 && Utils.h > 0) {
			try {
			
				bmp = Bitmap.createBitmap(Utils.w, Utils.h,
						Bitmap.Config.ARGB_8888);
				// Band is centred vertically with integer division, e.g. h=1920 and band 600 give
				// top 660 and bottom 1260.
				rect = new RectF(0, Utils.h / 2 - top_layout_height / 2,
						Utils.w, Utils.h / 2 + top_layout_height / 2);
				
			} catch (Exception e) {
				bmp = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				rect = new RectF(0, height / 2 - top_layout_height / 2, width,
						height / 2 + top_layout_height / 2);
			}
		} else {
			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			rect = new RectF(0, height / 2 - top_layout_height / 2, width,
					height / 2 + top_layout_height / 2);
		}
		Canvas canvas = new Canvas(bmp);
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.main_bg);
		b = Bitmap.createScaledBitmap(b, width, height, false);
		canvas.drawBitmap(b, 0, 0, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		// CLEAR mode erases the band's pixels to transparent, making a hole in the background
		// through which ivBG shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawRect(rect, paint);
		canvas.drawRoundRect(rect, 3, 3, paint);
		// Xfermode is reset so the white 2 px outline below is painted normally rather than
		// erasing.
		paint.setXfermode(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2f);

		canvas.drawRect(rect, paint);

		rlContent = (LinearLayout) findViewById(R.id.rlHeaderForActivityCrop);

		rlContent.setBackgroundDrawable(new BitmapDrawable(bmp));

	}

	/**
	 * Angle in degrees of the line from the second pointer to the first, from -180 to 180; equal
	 * positive dx and dy give 45.
	 */
	public static float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	// distance between the first two pointers
	public static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSaveForActivityCrop:
			// The drawing cache holds ivBG as drawn, including the user's matrix, so the crop
			// keeps their position, zoom and angle.
			ivBG.setDrawingCacheEnabled(true);
			Bitmap edited = Bitmap.createBitmap(ivBG.getDrawingCache());
			ivBG.setDrawingCacheEnabled(false);
			// Cuts rect out of the captured view, e.g. rect (0,660,1080,1260) yields a 1080×600
			// bitmap; this relies on ivBG's image sharing the overlay's origin and size.
			edited = Bitmap.createBitmap(edited, (int) rect.left,
					(int) rect.top, (int) (rect.right - rect.left),
					(int) (rect.bottom - rect.top));
			new saveImage(edited).execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Must run before keyboardClickListener, which attaches listeners to the views found here; it
	 * also builds the overlay via mode(), which sets rect.
	 */
	private void keyboardbindAllId() {
		Bitmap b = BitmapFactory.decodeFile(ChooseImageActivity.mFileTemp
				.getAbsolutePath());
		ivBG = (ImageView) findViewById(R.id.ivMainForActivityCrop);
		back = (ImageView) findViewById(R.id.ivBackForActivityCrop);
		Bundle extras = getIntent().getExtras();

		// A true "flg" means landscape: band height from the landscape dimension, and the result
		// saved to the landscape file.
		if (extras.getBoolean("flg")) {
			ispotraitImage = false;
			mode(3);
		} else {
			ispotraitImage = true;
			mode(2);
		}

		setting = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityCrop);

		ivBG.setImageBitmap(b);
	}

	private void keyboardClickListener() {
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
		ivBG.setOnTouchListener(touch);
		Button btnSave = (Button) findViewById(R.id.btnSaveForActivityCrop);
		btnSave.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_crop);
		keyboardbindAllId();
		keyboardClickListener();
	}

	/**
	 * onPreExecute shows a dialog that can't be cancelled, doInBackground writes the PNGs, and
	 * onPostExecute on the UI thread does the follow-up and closes the activity.
	 */
	class saveImage extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		Bitmap bmp;

		public saveImage(Bitmap edited) {
			this.bmp = edited;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				File direct = new File(getFilesDir().getAbsolutePath()
						+ "/keyboard_image.png");
				File landfile = new File(getFilesDir().getAbsolutePath()
						+ "/keyboard_image_land.png");
				// Landscape saves stretch the width to Utils.h, keeping height; if scaling throws,
				// the error is swallowed and the unscaled bitmap is written.
				if (!ispotraitImage) {
					try {
						if (Utils.h != 0) {
							bmp = Bitmap.createScaledBitmap(bmp, Utils.h,
									bmp.getHeight(), false);
						}
					} catch (Exception e) {

					}
					FileOutputStream out = new FileOutputStream(landfile);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				} else {
					// Portrait crop always goes to the portrait file; until a photo has been set,
					// the same bitmap is also written as the landscape file so both exist after
					// the first save.
					FileOutputStream out = new FileOutputStream(direct);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					if (Utils.isPhotoSet) {
						try {
							if (Utils.h != 0) {
								bmp = Bitmap.createScaledBitmap(bmp, Utils.h,
										bmp.getHeight(), false);
							}
						} catch (Exception e) {
						}
					} else {
						out = new FileOutputStream(landfile);
						bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Temporary source picture is removed once saved, so it can't be reused after this
			// screen closes.
			if (ChooseImageActivity.mFileTemp.exists()) {
				ChooseImageActivity.mFileTemp.delete();
			}
			if(ispotraitImage){
			Utils.isPhotoSet = true;
			}
			SharedPreferences.Editor spedit = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext())
					.edit();

			// FLAG_CANCEL_CURRENT plus cancel drops any earlier schedule, so repeated saves leave
			// one alarm, not several.
			PendingIntent servintent = PendingIntent.getService(
					getApplicationContext(),
					0,
					new Intent(getApplicationContext(),
							ShowNotification.class),
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alm = (AlarmManager) getSystemService(ALARM_SERVICE);
			alm.cancel(servintent);
			// First trigger is now plus Utils.sevendayMillisecond, then moved to the hour, minute
			// and second set in Utils on that day; after that it repeats every day.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis()
					+ Utils.sevendayMillisecond);
			spedit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			cal.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
			cal.set(Calendar.MINUTE, Utils.MinuteNotification);
			cal.set(Calendar.SECOND, Utils.SecondNotification);

			alm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, servintent);

			spedit.putBoolean("isPhotoSet", true);
			spedit.putBoolean("fiveMinNoti", true);
			// commit writes synchronously, so the flags are stored before the activity finishes.
			spedit.commit();
			pd.dismiss();
			setResult(RESULT_OK);
			finish();

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(CropActivity.this);
			pd.setMessage("Saving...");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}
	}

	/**
	 * Order matters: list position 0 opens settings and 1 shares.
	 */
	String[] arr = { "Setting", "Tell Your Friend" };

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, final ImageView anchor) {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup, null);

		ListView list = (ListView) popupView.findViewById(R.id.lvPopup);
		list.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.menu_list_items, R.id.textdata, arr));

		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so a touch outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
		popupWindow
				.showAsDropDown(anchor,
						(int) getResources().getDimension(R.dimen.popup_x),
						(int) getResources().getDimension(R.dimen.popup_y));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {

				switch (pos) {
				case 0:
					Intent intent_ = new Intent(getApplicationContext(),
							KeypadSettingActivity.class);
					intent_.putExtra("backflg", false);
					startActivity(intent_);
					popupWindow.dismiss();
					break;
				case 1:
					try {
						// Shares plain text, with the app name as subject and a store-listing
						// address built from the package name, through a chooser.
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						// Add data to the intent, the receiving app will decide
						// what to do with it.
						intent.putExtra(
								Intent.EXTRA_SUBJECT,
								getResources().getString(
										com.rey.material.R.string.app_name));
						intent.putExtra(
								Intent.EXTRA_TEXT,
								"\nLet me recommend you this application\n\n"
										+ "https://play.google.com/store/apps/details?id="
										+ context.getPackageName() + " \n\n");

						startActivity(Intent.createChooser(intent, "Choose one"));
						popupWindow.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
	}

}
