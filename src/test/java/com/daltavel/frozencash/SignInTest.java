/*
 * Tests NavigationActivity, the sign-in screen, started here with an activity extra that names the
 * page to open. A Google sign-in answer is fed back through receiveResult. On success the activity
 * saves a token under TOKEN in the default preferences, starts MainActivity with the token and the
 * activity extra, and finishes. A saved token, or an account stored from an earlier sign-in, skips
 * the tap. A refused login brings the sign-in screen back, and a network failure shows a snackbar
 * whose Retry action logs in once the server is back.
 */
package com.daltavel.frozencash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class SignInTest extends AppTest {

    /**
     * Each call builds a fresh activity with activity=payout, so a later call sees whatever an
     * earlier one saved in preferences.
     */
    private NavigationActivity open() {
        return Robolectric.buildActivity(NavigationActivity.class, new Intent().putExtra("activity", "payout")).setup().get();
    }

    @Test
    public void signInAnswerLogsInSavesTheTokenAndTheTokenSkipsSignInNextTime() {
        NavigationActivity activity = open();
        activity.findViewById(R.id.login).performClick();
        // The login button starts the Google sign-in hub for a result, and that request intent is
        // needed to deliver the answer back.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.intent.getComponent().getClassName());

        // signInAnswer builds the result data for the given account, and RESULT_OK delivers it as
        // a successful sign-in.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signInAnswer("Maya Stone", "maya.stone@example.com", "104857600001"));
        waitUntil(() -> activity.isFinishing());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("payout", main.getStringExtra("activity"));
        String token = PreferenceManager.getDefaultSharedPreferences(activity).getString("TOKEN", null);
        // The token passed to MainActivity is the same one that was saved, and JWTdecode.getUserId
        // reads 1 from it for this account.
        assertEquals(token, main.getStringExtra("token"));
        assertEquals(1, JWTdecode.getUserId(token));

        // With a token already saved, a new NavigationActivity finishes during setup and forwards
        // the stored token without any sign-in.
        NavigationActivity again = open();
        assertTrue(again.isFinishing());
        assertEquals(token, shadowOf(again).getNextStartedActivity().getStringExtra("token"));
    }

    @Test
    public void lastSignedInAccountLogsInWithoutATap() {
        // What the sign-in service keeps after an earlier sign-in (zbn is its store of the account).
        zbn.zbc(RuntimeEnvironment.getApplication()).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN,
                signInAnswer("Lina R", "lina.r@example.com", "104857600004").getParcelableExtra("googleSignInAccount"));
        NavigationActivity activity = open();
        waitUntil(() -> activity.isFinishing());
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd();
        // User id 4 shows the login used the stored account, with no button press.
        assertEquals(4, JWTdecode.getUserId(shadowOf(activity).getNextStartedActivity().getStringExtra("token")));
    }

    @Test
    public void newAccountIsMadeAndLinksOpen() {
        NavigationActivity activity = open();
        activity.findViewById(R.id.privacy_policy).performClick();
        // The two link buttons open the URLs held in the activity's PRIVACY_POLICY and
        // TERMS_AND_CONDITIONS constants.
        assertEquals(NavigationActivity.PRIVACY_POLICY, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.terms_of_use).performClick();
        assertEquals(NavigationActivity.TERMS_AND_CONDITIONS, shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.login).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                signInAnswer("New Person", "new.person@example.com", "104857600099"));
        waitUntil(() -> activity.isFinishing());
        String token = shadowOf(activity).getNextStartedActivity().getStringExtra("token");
        // An account the server does not know yet is created at sign-in and gets id 5, which none
        // of the accounts in these tests (ids 1, 2 and 4) use.
        assertEquals(5, JWTdecode.getUserId(token));
    }

    @Test
    public void refusedLoginShowsTheSignInScreenAgain() {
        NavigationActivity activity = open();
        activity.findViewById(R.id.login).performClick();
        // Maya's e-mail with another Google account: the backend refuses the login.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                signInAnswer("Maya Stone", "maya.stone@example.com", "104857600777"));
        // After the refusal the loading view is hidden, the main page and the login button are
        // shown again, and the activity stays open.
        waitUntil(() -> activity.findViewById(R.id.main_page).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginFailureShowsSnackbarWhoseRetryLogsIn() throws Exception {
        // The server is stopped before the answer arrives, so the login request fails and the
        // snackbar appears. The server is started again before Retry is pressed.
        stopServer();
        NavigationActivity activity = open();
        activity.findViewById(R.id.login).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                signInAnswer("Omar K", "omar.k@example.com", "104857600002"));
        waitUntil(() -> findSnackbarText(activity) != null);
        assertEquals("Error, Check the Internet & Try again!", findSnackbarText(activity).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login).getVisibility());

        startServer();
        // The Retry action is found by the material library's own snackbar view id, not by an app
        // id.
        View retry = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Retry", ((TextView) retry).getText().toString());
        retry.performClick();
        waitUntil(() -> activity.isFinishing());
        // Id 2 confirms that the retry logged in the account from the original answer.
        assertEquals(2, JWTdecode.getUserId(shadowOf(activity).getNextStartedActivity().getStringExtra("token")));
    }

    /**
     * Returns null until a snackbar has been added to the activity's view tree, which is the
     * condition the wait above checks for.
     */
    private static TextView findSnackbarText(Activity activity) {
        return activity.findViewById(com.google.android.material.R.id.snackbar_text);
    }
}
