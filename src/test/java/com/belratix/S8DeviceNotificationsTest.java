/*
 * Robolectric tests that drive S8DeviceNotifications as the game would and check the effects
 * through shadows: posted notifications, scheduled alarms, broadcast intents, the log under
 * UnityPlayer.TAG, and the stored backlog and count. Before each test, setUp builds the plugin on
 * a launched UnityPlayerActivity and clears the Unity callback. The helpers fire alarms and idle
 * the main looper, because receivers run there. Messages and summaries go into
 * scheduleNotification as UTF-16LE bytes, and what Unity would receive is read back from the log.
 */
package com.belratix;

import static android.app.Notification.EXTRA_TEXT;
import static android.app.Notification.EXTRA_TEXT_LINES;
import static android.app.Notification.EXTRA_TITLE;
import static android.os.Looper.getMainLooper;
import static com.belratix.S8DeviceNotifications.NOCATEGORY;
import static com.belratix.S8DeviceNotifications.PresentNotification;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import in.loop.hdmakeover.resources.R;

@RunWith(RobolectricTestRunner.class)
public class S8DeviceNotificationsTest {
    private Application app;
    private S8DeviceNotifications plugin;
    private ShadowNotificationManager posted;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // As Unity does: the plugin is created on the game's launch activity.
        plugin = new S8DeviceNotifications(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get());
        // Clears the callback before every test, so a name set by an earlier test cannot add Unity
        // messages to a later one.
        S8DeviceNotifications.SetUnityCallback(null);
        app = RuntimeEnvironment.getApplication();
        posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Encodes each char as two bytes, low byte first, which is the form scheduleNotification takes
     * its message and summary in.
     */
    static byte[] utf16(String text) {
        return text.getBytes(StandardCharsets.UTF_16LE);
    }

    private void fireNextAlarm() {
        // fireAlarm sends the alarm's intent, and idling the main looper then lets AlarmReceiver
        // run and post the notification.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Notification notification, String key) {
        // String.valueOf turns a missing extra into "null" rather than throwing, so a missing
        // extra fails the comparison.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    private int badge() {
        // Stays -1 when no badge broadcast was sent. Each match overwrites it, so the last
        // broadcast wins: counts sent as 1 then 2 give 2.
        int count = -1;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction() != null && intent.getAction().equals("android.intent.action.BADGE_COUNT_UPDATE")) {
                // Every badge broadcast must name the launch activity.
                assertEquals(UnityPlayerActivity.class.getName(), intent.getStringExtra("badge_count_class_name"));
                count = intent.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    static List<String> unityMessages(int atLeast) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, until at least atLeast lines are logged,
        // since messages may be logged from another thread. It then returns whatever is there, so
        // a short count fails the assertion instead of hanging, and atLeast 0 returns at once.
        for (int tries = 0; tries < 500 && ShadowLog.getLogsForTag(UnityPlayer.TAG).size() < atLeast; tries++) {
            Thread.sleep(10);
        }
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void scheduledNotificationIsPostedWithItsTextWhenItsAlarmFires() {
        // Category 4 is expected to post under id 1004, which is 1000 plus the category; the other
        // tests use 1001 to 1003 the same way.
        plugin.scheduleNotification(7, 60, "Crops ready", utf16("Harvest now \u00e9\u4e2d"), 4, utf16("2 crops \u4e2d"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The alarm must be RTC and set 60 s ahead. The 5 s tolerance covers the time between
        // scheduling and reading the clock here.
        assertEquals(Calendar.getInstance().getTimeInMillis() + 60_000, alarm.getTriggerAtMs(), 5_000);
        assertTrue(posted.getAllNotifications().isEmpty());

        fireNextAlarm();
        Notification notification = posted.getNotification(1004);
        assertEquals("Crops ready", text(notification, EXTRA_TITLE));
        assertEquals("Harvest now \u00e9\u4e2d", text(notification, EXTRA_TEXT));
        assertEquals(R.drawable.storm8_notification_icon, notification.getSmallIcon().getResId());

        // The category and the summary travel with the alarm too.
        plugin.scheduleNotification(8, 90, "Crops ready", utf16("Water the corn"), 4, utf16("2 crops \u4e2d"));
        // A second note of category 4 turns the posting into a summary whose text is the summary
        // passed. That text can only have come from the alarm intent.
        fireNextAlarm();
        assertEquals("2 crops \u4e2d", text(posted.getNotification(1004), EXTRA_TEXT));
    }

    @Test
    public void cancelNotificationRemovesThatAlarmAlone() {
        plugin.scheduleNotification(1, 60, "First", utf16("first"), NOCATEGORY, utf16(""));
        plugin.scheduleNotification(2, 120, "Second", utf16("second"), NOCATEGORY, utf16(""));
        // Cancels by the id given to scheduleNotification, and the alarm for id 2 must survive.
        plugin.cancelNotification(1);

        assertEquals(1, alarms.getScheduledAlarms().size());
        fireNextAlarm();
        assertEquals("second", text(posted.getAllNotifications().get(0), EXTRA_TEXT));
    }

    @Test
    public void notesOfOneCategoryShareASummaryThatShowsTheDescriptionAndEveryLine() {
        PresentNotification("Shop", "first", 3, "2 offers");
        assertEquals("first", text(posted.getNotification(1003), EXTRA_TEXT));

        // A note of the same category replaces notification 1003 instead of adding one, and the
        // summary's lines run newest first.
        PresentNotification("Shop", "second", 3, "2 offers");
        assertEquals(1, posted.size());
        Notification summary = posted.getNotification(1003);
        assertEquals("2 offers", text(summary, EXTRA_TEXT));
        CharSequence[] lines = summary.extras.getCharSequenceArray(EXTRA_TEXT_LINES);
        assertArrayEquals(new String[] {"second", "first"}, new String[] {lines[0].toString(), lines[1].toString()});

        // An empty description keeps the message.
        PresentNotification("Shop", "third", 3, "");
        assertEquals("third", text(posted.getNotification(1003), EXTRA_TEXT));
    }

    @Test
    public void oneOffNotesPostApartAndCountOnTheBadge() {
        PresentNotification("News", "one", NOCATEGORY, "");
        // Moves the looper clock 5 ms so the two posts do not happen at the same instant.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5));
        PresentNotification("News", "two", NOCATEGORY, "");

        // Each NOCATEGORY note is posted on its own and adds to both the backlog and the total,
        // and the last badge broadcast carries 2.
        assertEquals(2, posted.size());
        assertEquals(2, S8SharedPrefs.GetNotificationBacklog(app).size());
        assertEquals(2, S8SharedPrefs.GetTotalNotificationCount(app));
        assertEquals(2, badge());
    }

    @Test
    public void unityHearsOfNotificationsOnlyOnceTheCallbackIsSet() throws InterruptedException {
        PresentNotification("News", "unheard", 1, "");
        // With the callback null, nothing is logged for Unity.
        assertTrue(unityMessages(0).isEmpty());

        S8DeviceNotifications.SetUnityCallback("posted");
        PresentNotification("News", "heard", 1, "");
        // The callback string set is sent as the message to
        // DeviceEventReceiver.OnHandleAndroidEvent.
        assertEquals(List.of("DeviceEventReceiver.OnHandleAndroidEvent: posted"), unityMessages(1));
    }

    @Test
    public void tappingANotificationStartsTheGame() throws Exception {
        PresentNotification("News", "open me", 2, "");
        // Sending the content intent starts the activity, which Robolectric records as the next
        // one started.
        posted.getNotification(1002).contentIntent.send();

        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dismissingANotificationDropsItsCategoryAloneAndKeepsTheCount() throws Exception {
        PresentNotification("Shop", "offer", 1, "");
        PresentNotification("Farm", "crops", 2, "");
        // The delete intent of category 1 reaches NotificationDeletedReceiver once the looper
        // idles. Only that category leaves the backlog, while the total and the badge stay at 2.
        posted.getNotification(1001).deleteIntent.send();
        shadowOf(getMainLooper()).idle();

        List<S8Notification> backlog = S8SharedPrefs.GetNotificationBacklog(app);
        assertEquals(1, backlog.size());
        assertEquals("crops", backlog.get(0).message);
        assertEquals(2, S8SharedPrefs.GetTotalNotificationCount(app));
        assertEquals(2, badge());
    }

    @Test
    public void cancelAllClearsNotificationsBacklogCountAndBadge() {
        PresentNotification("Shop", "offer", 1, "");
        PresentNotification("News", "one", NOCATEGORY, "");
        plugin.cancelAllRemoteNotification();
        // Idles the looper so that the ALLCATEGORIES broadcast reaches NotificationDeletedReceiver
        // before the checks.
        shadowOf(getMainLooper()).idle();

        assertEquals(0, posted.size());
        assertTrue(S8SharedPrefs.GetNotificationBacklog(app).isEmpty());
        assertEquals(0, S8SharedPrefs.GetTotalNotificationCount(app));
        assertEquals(0, badge());
    }

    @Test
    public void tokenReachesTheGameObjectAndChangesOnlyOnceRemoved() throws InterruptedException {
        plugin.getNotificationTokenAsync("1234", "Push", "OnToken");
        String first = unityMessages(1).get(0);
        // ProjectId keeps the sender id that was passed.
        assertEquals("1234", S8DeviceNotifications.ProjectId());
        // The message is "Push.OnToken: " followed by the token, so a longer string shows a token
        // was sent.
        assertTrue(first.startsWith("Push.OnToken: ") && first.length() > "Push.OnToken: ".length());

        plugin.getNotificationTokenAsync("1234", "Push", "OnToken");
        // The same sender id must give the same token, and only removeNotificationToken makes the
        // next token differ.
        assertEquals(first, unityMessages(2).get(1));

        plugin.removeNotificationToken();
        plugin.getNotificationTokenAsync("1234", "Push", "OnToken");
        assertNotEquals(first, unityMessages(3).get(2));
    }

    @Test
    public void failedTokenFetchSendsAnEmptyToken() throws InterruptedException {
        // An empty sender id makes InstanceID.getToken throw IOException, and the token sent is
        // then empty.
        plugin.getNotificationTokenAsync("", "Push", "OnToken");
        assertEquals(List.of("Push.OnToken: "), unityMessages(1));
    }

    @Test
    public void googlePlayCountsOnlyWhenInstalledAndNotLabelledMarket() {
        // No com.android.vending package is installed at the start.
        assertFalse(S8DeviceNotifications.IsGooglePlayInstalled());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        store.applicationInfo.nonLocalizedLabel = "Market";
        shadowOf(app.getPackageManager()).installPackage(store);
        assertFalse(S8DeviceNotifications.IsGooglePlayInstalled());

        store.applicationInfo.nonLocalizedLabel = "Play Store";
        // Installing the same package again replaces its label, and with a label other than
        // "Market" it now counts.
        shadowOf(app.getPackageManager()).installPackage(store);
        assertTrue(S8DeviceNotifications.IsGooglePlayInstalled());
    }
}
