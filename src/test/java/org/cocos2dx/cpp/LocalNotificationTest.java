/*
 * Schedules notifications through AppActivity's static calls and checks them on Robolectric's
 * alarm and notification shadows. It expects one alarm per tag, set in wall-clock time, and
 * expects the broadcast the alarm fires to show the message under the tag as its id.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    @Test
    public void alarmAnHourAheadReplacesTheSameTagAndShowsTheMessageWhenItFires() throws Exception {
        AppActivity activity = Host.launch().get();
        long now = System.currentTimeMillis();
        AppActivity.showLocalNotification("Play again soon", 60, 7);
        // The same tag 7 again replaces the 60-second alarm, so only the hour-ahead one remains.
        AppActivity.showLocalNotification("Come back and play!", 3600, 7);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms(activity);
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).getType());
        // 3600 seconds become 3,600,000 ms past now; 5000 ms of slack covers the time between
        // reading now and scheduling.
        assertTrue(Math.abs(alarms.get(0).getTriggerAtMs() - (now + 3600 * 1000L)) < 5000);

        // Sending the alarm's PendingIntent delivers the broadcast, and the looper run lets
        // LocalNotificationReceiver handle it.
        alarms.get(0).operation.send();
        Host.idle();
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(7);
        assertEquals("Come back and play!", notification.extras.getString(Notification.EXTRA_TEXT));
        // The title is the app name string.
        assertEquals("PBattle", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void cancelRemovesOnlyThatTagsAlarm() {
        AppActivity activity = Host.launch().get();
        AppActivity.showLocalNotification("Come back and play!", 3600, 7);
        AppActivity.showLocalNotification("Your stamina is full", 1800, 8);
        AppActivity.cancelLocalNotification(7);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms(activity);
        assertEquals(1, alarms.size());
        // The tag is stored as the intent's type, and type counts when Android compares intents,
        // so each tag has its own PendingIntent and cancelling 7 leaves 8.
        assertEquals("8", shadowOf(alarms.get(0).operation).getSavedIntent().getType());
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }
}
