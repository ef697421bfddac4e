/*
 * Lazily created singleton around the system NotificationManager, with a map from package name to
 * notification id used for cancelling. The context from the first getInstance call is kept for the
 * process, and later contexts are ignored.
 */
package com.mivaro.gamemarket.util;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class NotificationHelper {
	private static NotificationHelper instance = null;

	private NotificationManager notificationManager;

	private Map<String, Integer> notificationIds;

	private Context context;

	public static NotificationHelper getInstance(Context context) {

		if (instance == null) {
			instance = new NotificationHelper(context);
		}
		return instance;
	}

	private NotificationHelper(Context context) {
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.notificationIds = new HashMap<String, Integer>();
		this.context = context;
	}

	/**
	 * A package name with no mapped id does nothing.
	 */
	public final void cancelNotification(String packagename) {
		if (notificationIds.containsKey(packagename)) {
			int id = notificationIds.get(packagename);
			notificationManager.cancel(id);
		}
	}

}
