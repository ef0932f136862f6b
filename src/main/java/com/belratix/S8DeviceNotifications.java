/*
 * Bridges a Unity game to Android notifications: it schedules local notifications as AlarmManager
 * broadcasts to AlarmReceiver, fetches or deletes a GCM instance token off the calling thread and
 * reports it to a Unity object, and builds the notifications that are shown. Each shown
 * notification is appended to a shared-preferences log and raises a stored total count that is
 * mirrored onto the launcher badge. Notes with a real category are grouped into one inbox-style
 * summary per category. The static Context set by the constructor is shared by every method, so an
 * instance must be created before any static member that lacks a Context parameter is used.
 */
package com.belratix;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class S8DeviceNotifications {
    static final String TAG = "S8";
    /**
     * Sentinel categories: NOCATEGORY posts a standalone, ungrouped notification, while
     * ALLCATEGORIES matches every log entry in RemoveCategory and triggers the count and badge
     * reset.
     */
    final public static int NOCATEGORY = -1;
    final public static int ALLCATEGORIES = -2;

    /**
     * Static and overwritten by each constructor call; the token methods, IsGooglePlayInstalled
     * and the context-less PresentNotification overload all read it.
     */
    static Context mContext;
    /**
     * Written by getNotificationTokenAsync and read both by the background fetch and by
     * ProjectId().
     */
    static String mProjectId;

    public S8DeviceNotifications(Context context) {
        mContext = context;
    }

    /**
     * Schedule and cancel build this intent the same way, with the same action and target class,
     * because PendingIntent matching ignores extras and compares only the intent and the request
     * code.
     */
    private Intent CreateLocalNotificationIntent() {
        Intent myIntent = new Intent(mContext.getPackageName() + ".notify");
        myIntent.setClass(mContext, AlarmReceiver.class);
        return myIntent;
    }

    /**
     * Message and summary arrive as UTF-16LE bytes, while the title is already a String. notId is
     * the PendingIntent request code, so scheduling again with the same notId overwrites the
     * extras (FLAG_UPDATE_CURRENT) and replaces the earlier alarm.
     */
    public void scheduleNotification(int notId, int seconds, String title, byte[] msgBytes, int category, byte[] summaryBytes) {
        String msg = new String(msgBytes, Charset.forName("UTF-16LE"));
        String summary = new String(summaryBytes, Charset.forName("UTF-16LE"));

        /********* Activate Notification *************************/
        // instantiate the alarm manager
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // instantiate calendar instance
        Calendar calendar = Calendar.getInstance();
        // The delay is relative to now, so seconds=3600 fires one wall-clock hour later. An RTC
        // alarm does not wake a sleeping device, so delivery waits until the device is awake.
        calendar.add(Calendar.SECOND, seconds);
        long alarmStartTime = calendar.getTimeInMillis();
        // create intent to reference this receiver
        Intent intent = CreateLocalNotificationIntent();
        // put some extras to be passed to receiver
        intent.putExtra(NOTIFICATION_TITLE_FIELD, title);
        intent.putExtra(NOTIFICATION_MSG_FIELD, msg);
        intent.putExtra(NOTIFICATION_CATEGORY_FIELD, category);
        intent.putExtra(NOTIFICATION_SUMMARY_FIELD, summary);
        // wrap the intent as a PendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, notId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // starts the alarm manager
        alarmManager.set(AlarmManager.RTC, alarmStartTime, pendingIntent);
    }

    public void cancelNotification(int notId) {
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = CreateLocalNotificationIntent();
        // Rebuilds an equivalent PendingIntent with the same notId so that AlarmManager.cancel
        // matches the alarm scheduled under that id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
                notId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    public static String ProjectId() {
        return mProjectId;
    }

    /**
     * A cached pool creates threads on demand, keeping the blocking getToken network call off the
     * caller's thread.
     */
    private static final Executor executor = Executors.newCachedThreadPool();

    public void getNotificationTokenAsync(String project, final String gameObjectName, final String functionName) {
        if (!IsGooglePlayInstalled()) {
            Log.d(TAG, "---------------- Google Play not installed. Skipping token");
        }

        // The runnable reads this static field when it runs rather than capturing the parameter.
        mProjectId = project;

        executor.execute(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "---------------- Fetching token with project id: " + mProjectId);

                InstanceID instanceID = InstanceID.getInstance(mContext);
                try {
                    String token = instanceID.getToken(mProjectId, "GCM", null);
                    Log.d(TAG, "---------------- Successful: " + token);
                    // A null or empty token and an IOException are all reported to Unity as an
                    // empty string, so the receiver treats "" as failure.
                    if (token == null || token.isEmpty()) {
                        UnityPlayer.UnitySendMessage(gameObjectName, functionName, "");
                    } else {
                        UnityPlayer.UnitySendMessage(gameObjectName, functionName, token);
                    }
                } catch (IOException e) {
                    Log.d(TAG, "---------------- IOException thrown while fetching token:" + e.getMessage());
                    UnityPlayer.UnitySendMessage(gameObjectName, functionName, "");
                }
            }
        });
    }

    /**
     * Runs the blocking deleteInstanceID on the calling thread, and a failure is only logged.
     */
    public void removeNotificationToken() {
        InstanceID instanceID = InstanceID.getInstance(mContext);
        try {
            instanceID.deleteInstanceID();
        } catch (IOException e) {
            Log.d(TAG, "---------------- IOException thrown while removing token:" + e.getMessage());
        }
    }

    /**
     * Clears every notification this app has posted, then broadcasts an ALLCATEGORIES deleted
     * intent to NotificationDeletedReceiver. Any exception from either step is logged and
     * swallowed.
     */
    public void cancelAllRemoteNotification() {
        NotificationManagerCompat mNM = NotificationManagerCompat.from(mContext);
        try {
            mNM.cancelAll();
            mContext.sendBroadcast(createDeletedIntent(mContext, S8DeviceNotifications.ALLCATEGORIES));
        } catch (Exception e) {
            Log.d(TAG, "Exception when cancelling notifications: " + e.getMessage());
        }
    }

    /**
     * Walks backward so that removing by index does not skip the following element. For example,
     * categories [3,5,3] with category 3 give: i=2 removed, i=1 kept, i=0 removed, leaving [5].
     * Removing a single category leaves the total count and the badge unchanged.
     */
    public static void RemoveCategory(Context context, int category) {
        ArrayList<S8Notification> backlog = S8SharedPrefs.GetNotificationBacklog(context);
        for (int i = backlog.size() - 1; i >= 0; i--) {
            if (category == ALLCATEGORIES || backlog.get(i).category == category) {
                backlog.remove(i);
            }
        }
        S8SharedPrefs.UpdateNotificationBacklog(context, backlog);

        if (category == ALLCATEGORIES) {
            S8SharedPrefs.UpdateTotalNotificationCount(context, 0);
            S8BadgeWrapper.SetBadgeCount(context, 0);
        }
    }

    private static Intent createDeletedIntent(Context context, int category) {
        Intent intent = new Intent(context, NotificationDeletedReceiver.class);
        intent.putExtra(NOTIFICATION_CATEGORY_FIELD, category);
        return intent;
    }

    public final static String NOTIFICATION_CATEGORY_FIELD = "category";
    public final static String NOTIFICATION_TITLE_FIELD = "title";
    public final static String NOTIFICATION_MSG_FIELD = "message";
    public final static String NOTIFICATION_SUMMARY_FIELD = "summary";
    public final static String NOTIFICATION_ALERT_FIELD = "alert";

    /**
     * Uses the static context, so it needs a prior constructor call.
     */
    public static void PresentNotification(String title, String text, int category, String description) {
        PresentNotification(mContext, title, text, category, description);
    }

    public static void PresentNotification(Context context, String title, String text, int category, String description) {
        NotificationManagerCompat mNM = NotificationManagerCompat.from(context);

        PackageManager pm = context.getPackageManager();
        Intent mainIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        // getIdentifier returns 0 when the drawable is absent, so the code falls back to the app
        // icon. If even that lookup fails, the method returns before logging, counting or posting
        // anything.
        int pushIcon = context.getResources().getIdentifier("storm8_notification_icon", "drawable", context.getPackageName());
        if (pushIcon == 0) {
            try {
                pushIcon = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).icon;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }
        }

        // Truncated milliseconds give each one-off notification its own id and its own
        // PendingIntent request code.
        int notificationId = (int)System.currentTimeMillis();
        S8Notification new_note = new S8Notification();
        new_note.title = title;
        new_note.message = text;
        new_note.category = category;

        ArrayList<S8Notification> notes = S8SharedPrefs.AddNotificationLog(context, new_note);
        // Example: a stored count of 4 becomes 5, and the badge shows 5.
        int totalNotificationCount = S8SharedPrefs.GetTotalNotificationCount(context);
        totalNotificationCount++;

        S8SharedPrefs.UpdateTotalNotificationCount(context, totalNotificationCount);
        // Change launcher badge
        S8BadgeWrapper.SetBadgeCount(context, totalNotificationCount);

        NotificationCompat.Builder builder;
        // From Android O a channel is required. The channel keyed by the package name is created
        // only once with these settings, so an existing channel keeps whatever settings it already
        // has.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = context.getPackageName();
            String channelName = "Notifications";
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if(notificationChannel == null) {
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PRIVATE);
                notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                        new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        }
        else {
            builder = new NotificationCompat.Builder(context);
        }
        if(new_note.category == NOCATEGORY) {
            // this is a one-off notification, no need for grouping
            builder.setContentTitle(new_note.title)
                    .setSmallIcon(pushIcon)
                    .setContentText(new_note.message)
                    .setContentIntent(PendingIntent.getActivity(context, notificationId, mainIntent, 0))
                    .setAutoCancel(true)
                    .setDeleteIntent(PendingIntent.getBroadcast(context, notificationId, createDeletedIntent(context, new_note.category), PendingIntent.FLAG_CANCEL_CURRENT))
                    .setGroupSummary(false)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        } else { //grouping enabled
            // Calculate size of this category backlog
            ArrayList<S8Notification> categoryNotificationList = new ArrayList<>();
            // Collects this category's notes from the returned log, keeping log order.
            for (int i = 0; i < notes.size(); ++i) {
                S8Notification note = notes.get(i);
                if (note.category == new_note.category)
                    categoryNotificationList.add(note);
            }

            String group = "category_" + new_note.category;
            // Grouped notifications use the fixed id category+1000 (category 2 gives 1002), so
            // each new note replaces that category's previous summary instead of adding another
            // entry.
            notificationId = new_note.category + 1000;
            // The content text shows the description only when the category has more than one
            // logged note and the description is non-empty; otherwise it shows the newest message.
            builder.setContentTitle(new_note.title)
                    .setContentText((categoryNotificationList.size() <= 1 || description.isEmpty())? new_note.message : description)
                    .setSmallIcon(pushIcon)
                    .setAutoCancel(true)
                    .setGroup(group)
                    .setDeleteIntent(PendingIntent.getBroadcast(context, notificationId, createDeletedIntent(context, new_note.category), PendingIntent.FLAG_CANCEL_CURRENT))
                    .setGroupSummary(true)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            // Add lines to the notification
            NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
            // Adds the inbox lines in reverse of the log order.
            for (int i = categoryNotificationList.size() - 1; i >= 0; --i) {
                S8Notification note = categoryNotificationList.get(i);
                inbox.addLine(note.message);
            }
            builder.setStyle(inbox);
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId, mainIntent, 0));
        }

        try {
            // By this point the log, the count and the badge have already been updated, even if
            // posting throws.
            mNM.notify(notificationId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored callback string is passed as the message argument, not used as a method name.
        if (unityCallback != null) {
            CallbackToUnity(unityCallback);
        }
    }

    /**
     * Null until SetUnityCallback is called; while it is null, PresentNotification sends nothing
     * to Unity.
     */
    private static String unityCallback;

    public static void SetUnityCallback(String unityMethod) {
        unityCallback = unityMethod;
    }

    /**
     * Always targets DeviceEventReceiver.OnHandleAndroidEvent. UnsatisfiedLinkError is caught
     * because UnitySendMessage needs Unity's native library to be loaded.
     */
    public static void CallbackToUnity(String title) {
        try {
            UnityPlayer.UnitySendMessage("DeviceEventReceiver", "OnHandleAndroidEvent", title);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "---------- UnitySendMessage failed" + e.getMessage());
        }
    }

    /**
     * Reports true only when the com.android.vending package exists and its label is non-null and
     * not "Market".
     */
    public static boolean IsGooglePlayInstalled() {
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            PackageInfo info = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            String label = (String) info.applicationInfo.loadLabel(pm);
            app_installed = (label != null && !label.equals("Market"));
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
