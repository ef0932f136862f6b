/*
 * Stores the backlog as one JSON array string under one key, and the count as an int under
 * another, in a private preferences file. A read parses the whole array into new S8Notification
 * objects. A write rebuilds the array and replaces the whole string, so AddNotificationLog reads,
 * appends and writes the full list. Writes use apply, which changes the in-memory copy at once and
 * saves to disk later, so a read straight after a write already sees the change.
 */
package com.belratix;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keeps the notification backlog and the total notification count in the app's SharedPreferences,
 * so that both outlive the process: an alarm may fire in a fresh one.
 */
public class S8SharedPrefs {
    static final String PREFS_NAME = "S8DeviceNotifications";
    static final String BACKLOG_KEY = "notification_backlog";
    static final String TOTAL_COUNT_KEY = "total_notification_count";

    private static SharedPreferences Prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ArrayList<S8Notification> GetNotificationBacklog(Context context) {
        ArrayList<S8Notification> backlog = new ArrayList<>();
        try {
            // When nothing has been stored yet, the default "[]" parses to an empty backlog.
            JSONArray notes = new JSONArray(Prefs(context).getString(BACKLOG_KEY, "[]"));
            for (int i = 0; i < notes.length(); ++i) {
                JSONObject json = notes.getJSONObject(i);
                S8Notification note = new S8Notification();
                // optString gives "" for a missing title or message, so those fields are never
                // null after a read.
                note.title = json.optString(S8DeviceNotifications.NOTIFICATION_TITLE_FIELD);
                note.message = json.optString(S8DeviceNotifications.NOTIFICATION_MSG_FIELD);
                // getInt throws when an entry has no category. The loop then stops, and the
                // entries read before that one are returned while the rest are dropped.
                note.category = json.getInt(S8DeviceNotifications.NOTIFICATION_CATEGORY_FIELD);
                backlog.add(note);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return backlog;
    }

    public static void UpdateNotificationBacklog(Context context, ArrayList<S8Notification> backlog) {
        JSONArray notes = new JSONArray();
        try {
            for (S8Notification note : backlog) {
                notes.put(new JSONObject()
                        .put(S8DeviceNotifications.NOTIFICATION_TITLE_FIELD, note.title)
                        .put(S8DeviceNotifications.NOTIFICATION_MSG_FIELD, note.message)
                        .put(S8DeviceNotifications.NOTIFICATION_CATEGORY_FIELD, note.category));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replaces the stored array wholesale, so an empty list stores "[]" and clears the
        // backlog.
        Prefs(context).edit().putString(BACKLOG_KEY, notes.toString()).apply();
    }

    // Returns the backlog with the new note appended, as it is now stored.
    public static ArrayList<S8Notification> AddNotificationLog(Context context, S8Notification note) {
        ArrayList<S8Notification> backlog = GetNotificationBacklog(context);
        backlog.add(note);
        UpdateNotificationBacklog(context, backlog);
        return backlog;
    }

    public static int GetTotalNotificationCount(Context context) {
        // Reads 0 until the first update.
        return Prefs(context).getInt(TOTAL_COUNT_KEY, 0);
    }

    public static void UpdateTotalNotificationCount(Context context, int count) {
        Prefs(context).edit().putInt(TOTAL_COUNT_KEY, count).apply();
    }
}
