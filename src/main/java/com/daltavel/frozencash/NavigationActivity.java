/*
 * Sign-in screen that sends a saved session straight to MainActivity and otherwise logs the user
 * in through Google sign-in and the app's login endpoint. A stored TOKEN preference skips
 * everything else. Without one, a Google account that signed in earlier is logged in as soon as
 * the Firebase push-token request finishes, while a new user taps the login button and comes back
 * through onActivityResult. On a "success" reply, loginAccount saves the returned token and opens
 * the main screen. hideElements and showElements swap the loading and main layouts around a
 * request.
 */
package com.daltavel.frozencash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    /**
     * Preference key for the server token. Whether this key exists alone decides if sign-in is
     * skipped.
     */
    static String TOKEN = "TOKEN";
    RelativeLayout loginButton, privacyPolicy, termsAndConditions,styleLayout;
    LinearLayout mainLayout;
    ConstraintLayout loadingLayout;
    GoogleSignInClient googleSignInClient;
    GoogleSignInOptions googleSignInOptions;
    SharedPreferences.Editor editor;
    /**
     * Request code for the Google sign-in activity started in signInAccount.
     */
    int REQ_SIGN_IN = 2;
    static String PRIVACY_POLICY = "https://rewards-app.example/privacy-policy/";
    static String TERMS_AND_CONDITIONS = "https://rewards-app.example/terms-and-conditions/";
    ProgressBar spinnerLoading;
    ImageView tag,logoImage,dynamicImage;
    OkHttpClient client;
    String pushToken;
    Gson gson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        loginButton = findViewById(R.id.login);
        privacyPolicy = findViewById(R.id.privacy_policy);
        termsAndConditions = findViewById(R.id.terms_of_use);
        loadingLayout = findViewById(R.id.loading);
        mainLayout = findViewById(R.id.main_page);
        spinnerLoading = findViewById(R.id.loading_anim);
        styleLayout = findViewById(R.id.style);
        dynamicImage = findViewById(R.id.dynamic_icon);
        logoImage = findViewById(R.id.logo);
        tag = findViewById(R.id.tag);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(NavigationActivity.this);
        editor = sharedPreferences.edit();

        // Dark-mode preference stored under PresplashActivity.MODE_KEY. setImageIcon needs API 23
        // (M), so older devices keep the default images even in this mode.
        boolean mode = sharedPreferences.getBoolean(PresplashActivity.MODE_KEY,false);

        if(mode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            dynamicImage.setImageIcon(Icon.createWithResource(NavigationActivity.this, R.drawable.wicon));
            logoImage.setImageIcon(Icon.createWithResource(NavigationActivity.this, R.drawable.wicon));
            tag.setImageIcon(Icon.createWithResource(NavigationActivity.this, R.drawable.tag2));
        }

        // With a saved token, toHomePage finishes this activity, and none of the sign-in setup
        // below runs.
        if (sharedPreferences.contains(TOKEN)) {
            toHomePage(sharedPreferences.getString(TOKEN,""));
        }else {
            // Read once so the push-token callback and the check below use the same account. It is
            // null when no Google account has signed in on this device.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(NavigationActivity.this);

            // Login waits for this task even when it fails. In that case pushToken stays null and
            // loginAccount leaves the token field out.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (task.isSuccessful()){
                        pushToken = task.getResult();
                    }
                    // The last signed-in account logs in once the push token is known.
                    if (account != null) {
                        try {
                            loginAccount(account.getDisplayName(), account.getEmail(), account.getIdToken(), Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID));
                        } catch (JSONException e) {
                            showElements();
                            loginButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // For a returning account the loading layout appears at once, while the push-token
            // request is still pending.
            if (account != null) {
                hideElements();
                loginButton.setVisibility(View.GONE);
            }

            // The ID token requested here, using the web client ID, is the one loginAccount
            // decodes for its subject.
            googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.web_client_id))
                    .requestEmail()
                    .build();

            googleSignInClient = GoogleSignIn.getClient(NavigationActivity.this, googleSignInOptions);
            loginButton.setOnClickListener((v) -> {
                signInAccount();
            });

            privacyPolicy.setOnClickListener((v) -> {
                followLink(PRIVACY_POLICY);
            });

            termsAndConditions.setOnClickListener((v) -> {
                followLink(TERMS_AND_CONDITIONS);
            });
        }

    }

    private void showElements() {
        mainLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        styleLayout.setVisibility(View.VISIBLE);
    }

    private void hideElements() {
        mainLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        styleLayout.setVisibility(View.GONE);
    }

    /**
     * Hands the URI to whichever app handles ACTION_VIEW for it.
     */
    private void followLink(String link){
        Uri uri = Uri.parse(link);
        startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }

    private void signInAccount() {
        Intent intent = googleSignInClient.getSignInIntent();
        startActivityForResult(intent, REQ_SIGN_IN);
    }

    /**
     * Passes on the token and any "activity" extra from the intent that started this screen. It
     * then finishes this activity, so back does not return to the sign-in screen.
     */
    public void toHomePage(String token){

        Intent intent = new Intent(NavigationActivity.this, MainActivity.class);
        intent.putExtra("token",token);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if(getIntent().getStringExtra("activity") != null){
            intent.putExtra("activity",getIntent().getStringExtra("activity"));
        }
        startActivity(intent);
        // Together with FLAG_ACTIVITY_NO_ANIMATION, this removes the transition in both
        // directions.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the signed-in account from the result. A cancelled or failed sign-in comes out of
        // getResult as ApiException, whose trace is only printed, and the screen stays as it was.
        Task<GoogleSignInAccount> signInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount account = signInAccountTask.getResult(ApiException.class);
            String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loginButton.setVisibility(View.GONE);
                        hideElements();
                        loginAccount(account.getDisplayName(),account.getEmail(),account.getIdToken(),deviceID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showElements();
                        loginButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new OkHttpClient on each call, retries included. The password field carries the
     * subject of the Google ID token, read through JWTdecode.getSubject. JSONException from
     * building the body reaches the caller, which restores the sign-in screen.
     */
    private void loginAccount(String fullName,String email,String idToken,String deviceID) throws JSONException {
        client = new OkHttpClient();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("display_name",fullName);
        jsonObject.put("email",email);
        jsonObject.put("password", JWTdecode.getSubject(idToken));
        jsonObject.put("device_id",deviceID);
        // The push token is sent only when the Firebase request succeeded before this call.
        if(pushToken != null){
            jsonObject.put("token",pushToken);
        }
        Request request = new Request.Builder()
                .url("https://api.rewards-app.example/api/login")
                .post(RequestBody.create(jsonObject.toString(), MediaType.parse("application/json; charset=utf-8")))
                .build();

        // enqueue runs both callbacks off the main thread, so the view changes inside them go
        // through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // On a network failure the login button comes back, and a snackbar that stays
                // until acted on offers Retry, which calls loginAccount again with the same
                // arguments.
                runOnUiThread(() -> {
                    loginButton.setVisibility(View.VISIBLE);
                    Snackbar.make(findViewById(R.id.navigation_activity), "Error, Check the Internet & Try again!", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Retry", (v) -> {
                                try {
                                    loginAccount(fullName,email,idToken,deviceID);
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                            })
                            .show();
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if(response.isSuccessful()){
                    gson = new Gson();
                    // string() reads the whole body once.
                    GsonHandler gsonHandler = gson.fromJson(response.body().string(),GsonHandler.class);
                    // Only the exact message "success" counts, and any other message falls through
                    // to the sign-in screen below.
                    if(gsonHandler.getMessage().equals("success")){
                        // Saved with apply, so a later launch takes the contains(TOKEN) branch in
                        // onCreate.
                        editor.putString(TOKEN,gsonHandler.getToken());
                        editor.apply();
                        toHomePage(gsonHandler.getToken());
                        return;
                    }
                }
                // A refused login or an error status brings the sign-in screen back.
                response.close();
                runOnUiThread(() -> {
                    showElements();
                    loginButton.setVisibility(View.VISIBLE);
                });
            }
        });

    }

}
