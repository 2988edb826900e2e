/*
 * Follows a launch from OpenActivity through PresplashActivity to NavigationActivity. It checks
 * that the stored dark-mode preference turns night mode on and that the "activity" extra is handed
 * on at each step. The splash delay is probed on the main looper's clock rather than in real time,
 * so the test needs no sleeping.
 */
package com.daltavel.frozencash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LaunchTest extends AppTest {

    @Test
    public void launcherGoesThroughSplashToSignInAndHandsOnTheActivityExtra() {
        // The stored dark-mode flag makes OpenActivity set the default night mode to yes.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean(PresplashActivity.MODE_KEY, true).commit();
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("activity", "referral")).setup().get();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        Intent splash = shadowOf(open).getNextStartedActivity();
        // Robolectric recreates the finishing activity for the night mode change; a device does not.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals(PresplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("referral", splash.getStringExtra("activity"));

        PresplashActivity presplash = Robolectric.buildActivity(PresplashActivity.class, splash).setup().get();
        // Nothing has started after 1600 ms, but something has by 1800 ms. So the splash moves on
        // at a time between those two points, and changing its delay outside that window fails
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(null, shadowOf(presplash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent navigation = shadowOf(presplash).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), navigation.getComponent().getClassName());
        assertEquals("referral", navigation.getStringExtra("activity"));
    }
}
