/*
 * Checks the push path end to end. A simulated FCM receive intent is passed to FCMNotifications,
 * which must post exactly one notification. That notification's tap intent must target
 * OpenActivity and carry the message's activity extra. Starting OpenActivity with that intent must
 * in turn pass the same extra on to the activity it launches. Before the message is handled, the
 * app's process is registered as cached so that it does not count as foreground.
 */
package com.daltavel.frozencash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class PushTest extends AppTest {

    @Test
    public void messageShowsNotificationThatOpensTheLauncherWithItsActivity() {
        // The extras use the keys the FCM library reads from a receive broadcast. The notification
        // title key supplies the title asserted below, while activity is an app-level field that
        // is carried through to the tap intent.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "0:1")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.notification.title", "New ticket codes")
                .putExtra("gcm.notification.body", "Open the Bonus page")
                .putExtra("activity", "extra");
        // The app is in the background, as when a push message is shown.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The process is registered as the only running process, so any foreground check finds
        // only this cached entry.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // handleIntent is called directly on a service built by Robolectric, so no broadcast
        // delivery takes part.
        Robolectric.setupService(FCMNotifications.class).handleIntent(message);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New ticket codes", shadowOf(notification).getContentTitle().toString());
        assertEquals(R.drawable.ic_stat_ic_notification, notification.getSmallIcon().getResId());

        // getSavedIntent reads back the intent wrapped in the PendingIntent, which shows where a
        // tap would go without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OpenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("extra", tap.getStringExtra("activity"));
        // OpenActivity forwards the extra unchanged, so the value "extra" survives both hops.
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class, tap).setup().get();
        assertEquals("extra", shadowOf(open).getNextStartedActivity().getStringExtra("activity"));
    }
}
