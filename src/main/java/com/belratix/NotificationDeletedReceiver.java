/*
 * Passes the category carried by a delete broadcast to S8DeviceNotifications.RemoveCategory, which
 * drops it from the stored backlog.
 */
package com.belratix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a dismissed notification's delete intent, or ALLCATEGORIES from
 * cancelAllRemoteNotification, and drops that category from the backlog.
 */
public class NotificationDeletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra asks RemoveCategory to drop NOCATEGORY.
        S8DeviceNotifications.RemoveCategory(context,
                intent.getIntExtra(S8DeviceNotifications.NOTIFICATION_CATEGORY_FIELD, S8DeviceNotifications.NOCATEGORY));
    }
}
