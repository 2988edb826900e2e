package com.daltavel.frozencash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs the app in Robolectric against the stand-in server (stubs/server.py, fresh seed state for
 * each test class), and does the host's part that a device does at process start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per test class, so each class begins from the server's seed state; its
        // output goes to a log file, not the console.
        server = new ProcessBuilder("python3", "stubs/server.py", "target/stubs/server.pem")
                .redirectErrorStream(true)
                .redirectOutput(new File("target/stubs/server.log"))
                .start();
        // Polls port 443 every 100 ms for up to 15 seconds. A server process that has already
        // exited fails at once instead of using up the time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // A successful connect is the readiness signal; the socket is closed straight away.
            try (Socket ignored = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end || !server.isAlive()) throw new IllegalStateException("stand-in server did not start", e);
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Waits for the exit so that a following startServer finds port 443 free.
        server.destroy();
        server.waitFor();
    }

    /** Holds the stand-in server's replies back (true) or lets them go (false), as a slow network would. */
    static void holdServer(boolean hold) throws Exception {
        // SIGSTOP freezes the whole process, so requests stay open with no reply until SIGCONT
        // instead of failing.
        new ProcessBuilder("kill", hold ? "-STOP" : "-CONT", String.valueOf(server.pid())).start().waitFor();
    }

    /**
     * Filled from any thread through the default handler below, hence a copy-on-write list.
     */
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @After
    public void noCrashAndNoActivityLeftForTheNextTest() throws Exception {
        // Crashes on other threads are only collected by the handler; this check is what fails the
        // test for them.
        assertTrue("the app crashed: " + crashes, crashes.isEmpty());
        // A device has no activities of an earlier test for a night mode change to recreate.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // sActivityDelegates is private to AppCompat, so it is reached by reflection, and a rename
        // there makes this throw.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    @Before
    public void hostStart() {
        // Cleared before the handler is installed, so a crash from an earlier test cannot count
        // against this one.
        crashes.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // A device creates manifest providers at process start and Picasso sets itself up from its
        // provider, so the provider is created here by hand.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Each test gets a fresh application, so the previous FirebaseApp instance is dropped
        // before initialising again.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds, while OkHttp works on its own threads. */
    static void waitUntil(BooleanSupplier condition) {
        // Ten seconds of real time. The sleep gives OkHttp's threads time to deliver while the
        // looper's clock moves 20 ms each round.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs whatever is now due, such as work posted by the reply that made the
        // condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity as NavigationActivity opens it, for a seeded account. */
    static MainActivity openMain(String email, String password, String activityExtra) throws Exception {
        // A real token from the server, so the activity starts as if the user were already signed
        // in.
        Intent intent = new Intent().putExtra("token", login(email, password));
        if (activityExtra != null) intent.putExtra("activity", activityExtra);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MainActivity openMaya(String activityExtra) throws Exception {
        return openMain("maya.stone@example.com", "104857600001", activityExtra);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown dialog's content, e.g. a bottom sheet or an alert. */
    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Lays out a list and returns its row at position. */
    static View row(RecyclerView list, int position) {
        // A fixed 1080 by 4000 layout makes the list bind its rows; before layout the lookup below
        // gives null for every position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What Google's sign-in screen hands back for an account: its id token is a JWT with "sub". */
    static Intent signInAnswer(String name, String email, String googleId) {
        // JWT-shaped: unpadded base64url header and payload, with "sub" set to googleId, plus a
        // fixed signature part.
        String idToken = base64("{\"alg\":\"RS256\"}") + "." + base64("{\"sub\":\"" + googleId + "\"}") + ".c2ln";
        // The expiry is in seconds and is set as far off as still fits a long in milliseconds, so
        // the account does not count as expired.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(googleId, idToken, email, name, null, null, null,
                Long.MAX_VALUE / 1000, googleId, new HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account);
    }

    private static String base64(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** A token from the stand-in's /api/login for a seeded account. */
    static String login(String email, String password) throws Exception {
        JSONObject body = new JSONObject().put("email", email).put("password", password).put("display_name", "x");
        Request request = new Request.Builder().url("https://api.rewards-app.example/api/login")
                .post(RequestBody.create(body.toString(), MediaType.parse("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getString("token");
        }
    }
}
