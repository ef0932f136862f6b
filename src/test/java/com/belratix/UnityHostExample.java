/*
 * Runs the plugin end to end as a game would and prints what comes out, asserting nothing. It sets
 * a callback, asks for a token, schedules four notes and cancels one, fires every alarm due within
 * a minute, then prints the Unity log, the posted notifications and the state after cancelling
 * all. Notes 1 and 2 share category 4, so they should end as one notification with a summary and
 * two lines, while note 3 posts on its own.
 */
package com.belratix;

import static android.os.Looper.getMainLooper;
import static com.belratix.S8DeviceNotificationsTest.unityMessages;
import static com.belratix.S8DeviceNotificationsTest.utf16;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The start: does Unity's part, with Robolectric as Android. Run it with
 * mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws InterruptedException {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        S8DeviceNotifications plugin = new S8DeviceNotifications(activity);
        S8DeviceNotifications.SetUnityCallback("notification posted");
        // Logs the token message for PushManager.OnTokenReceived, one of the four messages read
        // below.
        plugin.getNotificationTokenAsync("487213", "PushManager", "OnTokenReceived");

        plugin.scheduleNotification(1, 10, "Farm", utf16("Your wheat is ready"), 4, utf16("2 crops to harvest"));
        plugin.scheduleNotification(2, 20, "Farm", utf16("Your corn is ready"), 4, utf16("2 crops to harvest"));
        plugin.scheduleNotification(3, 30, "Shop", utf16("A sale has started"), S8DeviceNotifications.NOCATEGORY, utf16(""));
        plugin.scheduleNotification(4, 40, "Friends", utf16("A friend visited"), 5, utf16(""));
        // Note 4 is cancelled before its alarm fires, which leaves three alarms.
        plugin.cancelNotification(4);

        // A minute passes: Android fires every alarm that is due by then.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The remaining alarms, due at 10, 20 and 30 s, all fall within this limit.
        long later = Calendar.getInstance().getTimeInMillis() + 60_000;
        for (ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
                alarm != null && alarm.getTriggerAtMs() <= later; alarm = alarms.peekNextScheduledAlarm()) {
            // Firing an alarm takes it off the schedule, so the next peek moves on; the loop ends
            // at null or at the first alarm due after the limit.
            alarms.fireAlarm(alarm);
            shadowOf(getMainLooper()).idle();
        }

        System.out.println("Unity received:");
        // Waits for four messages: the token and one "notification posted" for each of the three
        // fired alarms.
        for (String message : unityMessages(4)) {
            System.out.println("  " + message);
        }

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("Posted notifications:");
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            // Null for a note shown on its own, which then prints without lines.
            CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            System.out.println("  id " + posted.getId() + ": " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (lines == null ? "" : " / lines " + Arrays.toString(lines)));
        }

        plugin.cancelAllRemoteNotification();
        shadowOf(getMainLooper()).idle();
        // Expected to print 0 posted, backlog 0 and count 0, as
        // cancelAllClearsNotificationsBacklogCountAndBadge checks.
        System.out.println("After clearing all: " + manager.getActiveNotifications().length + " posted, backlog "
                + S8SharedPrefs.GetNotificationBacklog(activity).size() + ", count "
                + S8SharedPrefs.GetTotalNotificationCount(activity));
    }
}
