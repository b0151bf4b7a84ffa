/*
 * Posts a status-bar message under a caller-chosen id whose tap opens the given activity intent
 * and dismisses it, and cancels that message by the same id.
 */
package com.manager.act.pro.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Posts and cancels the services' status-bar messages; a tap opens the given intent.
 */
public class CNotification {

	public static void addNotification(Context context, Intent intent, int id, int smallIcon, String ticker, String title, String text) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is both the notification id and the PendingIntent request code, so different ids
		// keep separate pending intents, and FLAG_UPDATE_CURRENT makes a repeat post with the same
		// id replace the old intent's extras.
		nm.notify(id, new NotificationCompat.Builder(context)
				.setSmallIcon(smallIcon)
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
				.build());
	}

	public static void removeNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}
}
