/*
 * Sends the count in a BADGE_COUNT_UPDATE broadcast, with this package name and the class of its
 * launch activity, so a launcher listening for that action can badge the right icon.
 */
package com.belratix;

import android.content.Context;
import android.content.Intent;

/**
 * Shows a count on the launcher icon through the launcher badge broadcast; 0 clears it.
 */
public class S8BadgeWrapper {
    public static void SetBadgeCount(Context context, int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // Names the activity the package launches with, which the tests expect to be
        // UnityPlayerActivity.
        intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
