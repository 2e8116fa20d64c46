/*
 * Posts a reminder notification and then stops the service. Each start builds an intent for
 * ChooseImageActivity marked with NotificationFlg, wraps it in a notification that clears itself
 * when tapped, and posts it. Nothing keeps running afterwards, and binding is not offered.
 */
package com.selteTra;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.galdafen.seltetra.R;

/**
 * Started by the photo reminder alarm: posts a notification that opens ChooseImageActivity with
 * "NotificationFlg" true, then stops.
 */
public class ShowNotification extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent chooseImage = new Intent(getApplicationContext(), ChooseImageActivity.class);
		chooseImage.putExtra("NotificationFlg", true);
		// A notification starts its activity from outside any existing activity, so the intent
		// needs a new task.
		chooseImage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
		nb.setSmallIcon(R.drawable.icon);
		nb.setContentTitle(getString(R.string.app_name));
		nb.setContentText("Set a new photo on your keyboard");
		nb.setContentIntent(PendingIntent.getActivity(this, 0, chooseImage, PendingIntent.FLAG_UPDATE_CURRENT));
		nb.setAutoCancel(true);
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The id is one past NOTIFICATION_ID, so this notification does not replace the one posted
		// under NOTIFICATION_ID itself.
		nm.notify(Utils.NOTIFICATION_ID + 1, nb.build());
		stopSelf();
		return START_NOT_STICKY;
	}
}
