/*
 * Lets the user pick a keyboard background from the camera or the gallery, and previews it over
 * the selected keyboard overlay in portrait or landscape. When either source succeeds, a
 * downscaled JPEG is written to the shared temp file mFileTemp. After that, an interstitial ad is
 * shown if one is ready, and CropActivity is started either directly or from the ad listener once
 * the ad closes or fails. The preview reads the saved keyboard_image.png or
 * keyboard_image_land.png from internal files, chosen by tmpflg. When the screen is launched with
 * NotificationFlg, leaving it cancels and reschedules a daily ShowNotification alarm and records
 * the time in default preferences.
 */
package com.selteTra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galdafen.seltetra.R;
import com.rey.material.widget.Button;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class ChooseImageActivity extends Activity {
	/**
	 * These request codes are passed to startActivityForResult and matched in onActivityResult;
	 * CropActivity is started with 7, which falls into the default branch.
	 */
	public static final int RESULT_FROM_CAMERA = 99;
	public static final int RESULT_FROM_GALLERY = 98;
	/**
	 * Shared by all instances and set in onCreate to external storage when it is mounted,
	 * otherwise to internal files; the camera app's output and the re-encoded gallery image both
	 * land in this one file, so each pick overwrites the previous one.
	 */
	public static File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	RelativeLayout keyboardPreview;
	ImageView back, setting;
	String names[];
	
	SharedPreferences.Editor edit;
	SharedPreferences prefs;
	ImageView ivTheme;
	private StartAppAd startAppAd = new StartAppAd(this);
	private AdDisplayListener adDispalayListener;
	LayoutParams param;
	boolean NotificationFlg;
	
	ArrayList<String> gridArray = new ArrayList<String>();
	ImageView ivImage ;
	ImageView ivKB;
	
	/**
	 * false means portrait and true means landscape; it picks the preview height, the saved image
	 * file and the flg extra sent to CropActivity.
	 */
	boolean tmpflg=false;
	private int idd;

	/**
	 * Keyboard overlay drawables indexed by the theme_no preference, which must stay within 0..8,
	 * the indices of these nine entries.
	 */
	static int[] res = {R.drawable.kbd_trans,R.drawable.kbd_trans1,R.drawable.kbd_trans2,R.drawable.kbd_trans3
			,R.drawable.kbd_trans4,R.drawable.kbd_trans5,R.drawable.kbd_trans6,R.drawable.kbd_trans7,R.drawable.kbd_trans8 }; 
	
	OnClickListener onclickbtnCamera = new OnClickListener() {

		@Override
		public void onClick(View v) {
			cameraIntent();

		}
	};

	OnClickListener onclickbtnGallery = new OnClickListener() {

		@Override
		public void onClick(View v) {
			galleryIntent();

		}
	};
	/**
	 * Popup menu labels; their order fixes the positions handled in the switch in openPopupMenu.
	 */
	String arr[] ={"Setting","Tell Your Friend", "Rate Us" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.image_choose_activity);
		// This must run before any onActivityResult so that adDispalayListener is already set when
		// showAd is called.
		adStartView();
		Bundle bundle = getIntent().getExtras();
		// This launch flag decides whether onBackPressed and onDestroy reschedule the notification
		// alarm.
		NotificationFlg = bundle.getBoolean("NotificationFlg");
		
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),TEMP_PHOTO_FILE_NAME);
		} else { 
			// Fall back to internal storage when no external storage is mounted
			mFileTemp = new File(this.getFilesDir(),TEMP_PHOTO_FILE_NAME);
		}

		// Captured from Camera
		Button btnCameraForImgChooseAct = (Button) findViewById(R.id.btnCameraForImageChooseAct);

		// Selected From Gallery
		Button btnGalleryForImgChooseAct = (Button) findViewById(R.id.btnGalleryForImageChooseAct);

		// KeyBoard Preview
		keyboardPreview = (RelativeLayout) findViewById(R.id.rlKeyboardPreviewForImgChoose);
		// The preview starts at portrait height; setOrientationPreview swaps this for
		// land_keyboard_height in landscape.
		param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.keyboard_height));
		keyboardPreview.setLayoutParams(param);

		//Back Button
		back = (ImageView) findViewById(R.id.ivBackForImgChoose);
		
		// KeyBoard Setting Button
		setting = (ImageView) findViewById(R.id.ivKeyboardSettingForImgChoose);
		back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		
		setting.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), setting);
			}
		});

		btnCameraForImgChooseAct
				.setOnClickListener(onclickbtnCamera);

		btnGalleryForImgChooseAct
				.setOnClickListener(onclickbtnGallery);
		
		ivImage = (ImageView) findViewById(R.id.ivSelImageForImgChoose);
		if(!tmpflg)
			ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+ "/keyboard_image.png"));
		else
			ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+ "/keyboard_image_land.png"));
		
		ivKB = (ImageView) findViewById(R.id.ivSelKeyboardForImgChoose);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ChooseImageActivity.this);
		edit = prefs.edit();
		
		// theme_no defaults to 0, the first overlay.
		ivKB.setBackgroundResource(res[prefs.getInt("theme_no", 0)]);
		 
		final Button btnPotrait = (Button) findViewById(R.id.btnPotraitForImgChoose);
		final Button btnLand = (Button) findViewById(R.id.btnLandscapeForImgChoose);
		// Each orientation button disables itself and enables the other, so the active mode can't
		// be selected again, and it swaps the two indicator colors.
		btnPotrait.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tmpflg=false;
				setOrientationPreview(tmpflg);
				findViewById(R.id.viewPortForImgChoose).setBackgroundColor(getResources().getColor(R.color.white));
				findViewById(R.id.viewLandForImgChoose).setBackgroundColor(getResources().getColor(R.color.Black));
				btnPotrait.setClickable(false);
				btnLand.setClickable(true);
			}
		});
		btnLand.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tmpflg=true;
				setOrientationPreview(tmpflg);
				findViewById(R.id.viewPortForImgChoose).setBackgroundColor(getResources().getColor(R.color.Black));
				findViewById(R.id.viewLandForImgChoose).setBackgroundColor(getResources().getColor(R.color.White));
				btnPotrait.setClickable(true);
				btnLand.setClickable(false);
			}
		});
	}

	/**
	 * Asks a camera app to write the full-size photo straight into mFileTemp. Up to KITKAT a file
	 * Uri is passed; later versions get a FileProvider content Uri whose authority, packageName +
	 * ".provider", must match a provider declared for the app, or getUriForFile throws
	 * IllegalArgumentException.
	 */
	private void cameraIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mImageCaptureUri = null;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			mImageCaptureUri = Uri.fromFile(mFileTemp);
		} else {
			mImageCaptureUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", mFileTemp);
		}
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		startActivityForResult(takePictureIntent, RESULT_FROM_CAMERA);
	}

	/**
	 * Opens a picker over external images; the chosen item's Uri comes back in data.getData().
	 */
	private void galleryIntent() {
		Intent picIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		picIntent.setType("image/*");
		startActivityForResult(picIntent, RESULT_FROM_GALLERY);
	}
	
	/**
	 * Returns a mutable ARGB_8888 bitmap rotated upright, unrotated when the EXIF data can't be
	 * read. For example, a 4000x3000 image tagged ROTATE_90 comes back as 3000x4000.
	 */
	public static Bitmap adjustImageOrientation(File f, Bitmap bMap) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(f.getAbsolutePath());
		} catch (IOException e) {
			return bMap.copy(Bitmap.Config.ARGB_8888, true);
		} 
		

		// A missing tag reads as ORIENTATION_NORMAL and ends in the default case.
		int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		int rotationAngle = 0;
		
		// Only the three pure rotations are handled; flipped or transposed values fall into
		// default and stay unrotated.
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_180: {
			rotationAngle=180;
			break;
		}
		case ExifInterface.ORIENTATION_ROTATE_90: {
			rotationAngle=90;
			break;
		}
		case ExifInterface.ORIENTATION_ROTATE_270: {
			rotationAngle=270;
			break;
		}
		default: {
			rotationAngle = 0;
		}
		}
		
		
		// The matrix rotates about the origin and createBitmap shifts the result back into
		// positive coordinates, so 90 or 270 degrees swaps width and height.
		if(rotationAngle!=0) {
			int w = bMap.getWidth();
			int h = bMap.getHeight();
	
			// Setting pre rotate
			Matrix mtx = new Matrix();
			mtx.preRotate(rotationAngle);
	
			// Rotating Bitmap
			bMap = Bitmap.createBitmap(bMap, 0, 0, w, h, mtx, false);
		}
		// Copying gives a mutable ARGB_8888 result even when no rotation was applied.
		return bMap.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * Resizes the preview container to the keyboard height for the chosen orientation and shows
	 * the saved background for it; decodeFile returns null when the file is missing, which leaves
	 * the ImageView empty.
	 */
	private void setOrientationPreview(boolean orientFlg) {
		if (!orientFlg) {
			param = new LayoutParams(LayoutParams.FILL_PARENT, (int) getResources().getDimension(R.dimen.keyboard_height));
			keyboardPreview.setLayoutParams(param);
			ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()+ "/keyboard_image.png"));
		} else {
			param = new LayoutParams(LayoutParams.FILL_PARENT, (int) getResources().getDimension(R.dimen.land_keyboard_height));
			keyboardPreview.setLayoutParams(param);
			ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()+ "/keyboard_image_land.png"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results leave everything unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_FROM_GALLERY:
				Uri mImageGalleryUri = data.getData();
				try {
					
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					// The first pass reads only the dimensions, so inSampleSize can be chosen
					// before any pixels are allocated.
					bmOptions.inJustDecodeBounds = true;
					
					InputStream in = getContentResolver().openInputStream(mImageGalleryUri);
					BitmapFactory.decodeStream(in, null, bmOptions);
					in.close();
					
					// The target size is Utils.w by Utils.h minus 100; a second stream is opened
					// below because the bounds pass consumed the first one.
					bmOptions.inSampleSize = Utils.calculateInSampleSize(bmOptions, Utils.w, Utils.h-100);
					bmOptions.inJustDecodeBounds = false;
					
					in = getContentResolver().openInputStream(mImageGalleryUri);
					Bitmap imageTobeUsedAsKeyboard = BitmapFactory.decodeStream(in, null, bmOptions);
					in.close();
					
					// Re-encodes the picked image as JPEG at quality 100 into the same file the
					// camera path uses; unlike that path, no EXIF rotation is applied here.
					OutputStream fOut = new FileOutputStream(mFileTemp);
			        imageTobeUsedAsKeyboard.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			        fOut.flush();
			        fOut.close();
					
					// When an ad is ready, cropping starts only from adHidden once the ad closes or fails
					// to show.
					if(startAppAd.isReady())
						startAppAd.showAd(adDispalayListener);
					else
						loadCropActivity();

				} catch (Exception e) {
					e.printStackTrace();
					// On any failure, the preview is restored from the saved image for the current
					// orientation.
					ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() 
							+ (tmpflg ? "/keyboard_image_land.png" : "/keyboard_image.png")));
				}
				break;
			case RESULT_FROM_CAMERA:
				try {
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					bmOptions.inJustDecodeBounds = true;
					
					// Only reads the image bounds into bmOptions
					BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), bmOptions);
					
					// The camera app has already written the file; it is decoded with the same
					// sampling as a gallery image.
					bmOptions.inSampleSize = Utils.calculateInSampleSize(bmOptions, Utils.w, Utils.h-100);
					bmOptions.inJustDecodeBounds = false;
					
				    Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), bmOptions);
				    
					// EXIF is read here, before the file is overwritten below; Bitmap.compress
					// writes no orientation tag, so the rotation has to be applied now.
					Bitmap bm = adjustImageOrientation(mFileTemp, bitmap);
					
					OutputStream fOut = new FileOutputStream(mFileTemp);
			        bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			        fOut.flush();
			        fOut.close();
					
					if(startAppAd.isReady())
						startAppAd.showAd(adDispalayListener);
					else {
						loadCropActivity();
					}

				} catch (Exception e) {
					// Failures are only logged; unlike the gallery path, the preview is not reset.
					e.printStackTrace();
				}
				break;
			default:
				// Any other request code, such as 7 from loadCropActivity, refreshes the preview
				// from the saved image for the current orientation.
				if(!tmpflg)
					ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() 
							+ "/keyboard_image.png"));
				else
					ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() 
							+ "/keyboard_image_land.png"));
				break;

			}
			

		}

	}

	/**
	 * Passes the orientation as flg; request code 7 sends the crop result to the default branch of
	 * onActivityResult.
	 */
	private void loadCropActivity() {
		Intent iCrop = new Intent(ChooseImageActivity.this,CropActivity.class);
		iCrop.putExtra("flg",tmpflg);
		startActivityForResult(iCrop, 7);
	}

	@Override
	public void onBackPressed() {
		// With NotificationFlg set, replaces the daily ShowNotification alarm and returns to
		// MainActivity; in every case the activity then finishes with RESULT_OK.
		if(NotificationFlg){
			edit.putBoolean("fiveMinNoti", false);
			
			// Uses the same service Intent and request code 0 as onDestroy, so cancel removes an
			// alarm set by either method before the new one is set.
			PendingIntent pendingIntent = PendingIntent.getService(
					getApplicationContext(), 0, new Intent(getApplicationContext(),
							ShowNotification.class),
							PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			manager.cancel(pendingIntent);
			
			// The first trigger is Utils.sevendayMillisecond from now, with hour, minute and
			// second replaced by the Utils notification values while milliseconds keep their
			// current value. For example, an offset of one day at 15:20 with 10, 0, 0 fires at
			// 10:00:00 the next day, then every INTERVAL_DAY.
			Calendar cal = Calendar.getInstance();
			long new_time = System.currentTimeMillis()+Utils.sevendayMillisecond;
			cal.setTimeInMillis(new_time);
			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			// One commit writes fiveMinNoti=false and the current time together.
			edit.commit();
			cal.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
			cal.set(Calendar.MINUTE, Utils.MinuteNotification);
			cal.set(Calendar.SECOND, Utils.SecondNotification);
			manager.setRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(),
			AlarmManager.INTERVAL_DAY,pendingIntent);
			Intent intent = new Intent(getApplicationContext(),MainActivity.class);
			startActivity(intent);
		}
		
		
		setResult(RESULT_OK);
		finish();
	}
	/**
	 * Preloads an interstitial. Its listener starts cropping once a shown ad is closed or fails to
	 * show.
	 */
	public void adStartView(){
		// Whether loading finished is checked later with isReady in onActivityResult.
		startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
		adDispalayListener =new AdDisplayListener() {
			
			@Override
			public void adNotDisplayed(Ad ad) {
				// A failed display still goes on to cropping through adHidden.
				adHidden(ad);
			}
			
			@Override
			public void adHidden(Ad ad) {
				loadCropActivity();
				
			}
			
			@Override
			public void adDisplayed(Ad ad) {}
			
			@Override
			public void adClicked(Ad ad) {}
		};
	}
	@Override
	protected void onDestroy() {
		// Runs the same rescheduling as onBackPressed, so it also happens when the activity is
		// destroyed without a back press; after a back press both run, and the second
		// cancel-and-set leaves a single alarm.
		if(NotificationFlg){
			edit.putBoolean("fiveMinNoti", false);
			
			PendingIntent pendingIntent = PendingIntent.getService(
					getApplicationContext(), 0, new Intent(getApplicationContext(),
							ShowNotification.class),
							PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			manager.cancel(pendingIntent);
			
			Calendar cal = Calendar.getInstance();
			long new_time = System.currentTimeMillis()+Utils.sevendayMillisecond;
			cal.setTimeInMillis(new_time);
			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			edit.commit();
			cal.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
			cal.set(Calendar.MINUTE, Utils.MinuteNotification);
			cal.set(Calendar.SECOND, Utils.SecondNotification);
			manager.setRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(),
			AlarmManager.INTERVAL_DAY,pendingIntent);
		}
		super.onDestroy();
	}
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
	@SuppressLint("NewApi")
	public void openPopupMenu(Context context, ImageView anchor) {

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup, null);
		ListView lv = (ListView) layout.findViewById(R.id.lvPopup);
		ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, arr);
		lv.setAdapter(myAdapter);
		final PopupWindow popupMenu = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
		// Older platform versions dismiss a PopupWindow on an outside touch only when it has a
		// background, so an empty BitmapDrawable is set.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setAnimationStyle(R.style.PauseDialogAnimation);
		popupMenu.showAsDropDown(anchor, (int)getResources().getDimension(R.dimen.popup_x), (int)getResources().getDimension(R.dimen.popup_y));
		
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				// The position indexes arr.
				switch (position) {
					case 0: {
						Intent intent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
						intent.putExtra("backflg", false);
						startActivity(intent);
						popupMenu.dismiss();
						break;

					}
					case 1: {
						// Exceptions while sharing are ignored and leave the popup open.
						try {
	                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
	                        shareIntent.setType("text/plain");
	                        shareIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(com.rey.material.R.string.app_name));
	                        shareIntent.putExtra(Intent.EXTRA_TEXT, "\n"+"Let me recommend you this application\n\n"+"https://play.google.com/store/apps/details?id="+ context.getPackageName()+" \n\n");
	                         startActivity(Intent.createChooser(shareIntent, "Choose one"));
	                         popupMenu.dismiss();
	                    } catch(Exception e) {
	                 }
	                    break;
					}
					case 2:
						// Opens the app's store page through Utils.openStore, then closes the
						// popup.
						Utils.openStore(ChooseImageActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
						popupMenu.dismiss();
						break;
				}
			}
			
		});
	}
}
