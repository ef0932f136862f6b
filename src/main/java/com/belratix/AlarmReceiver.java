/*
 * Turns a fired alarm back into a notification. It reads the title, message, category and summary
 * extras put on the alarm intent and hands them to S8DeviceNotifications.PresentNotification.
 */
package com.belratix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that scheduleNotification set and presents its notification.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without a category extra is presented as NOCATEGORY. A missing title, message
        // or summary arrives as null.
        S8DeviceNotifications.PresentNotification(context,
                intent.getStringExtra(S8DeviceNotifications.NOTIFICATION_TITLE_FIELD),
                intent.getStringExtra(S8DeviceNotifications.NOTIFICATION_MSG_FIELD),
                intent.getIntExtra(S8DeviceNotifications.NOTIFICATION_CATEGORY_FIELD, S8DeviceNotifications.NOCATEGORY),
                intent.getStringExtra(S8DeviceNotifications.NOTIFICATION_SUMMARY_FIELD));
    }
}
