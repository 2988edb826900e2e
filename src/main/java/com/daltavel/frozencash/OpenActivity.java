/*
 * Entry screen that starts PresplashActivity straight away, passing on any "activity" extra with
 * no transition animation, and then finishes itself. After that it applies the saved MODE_KEY
 * preference app-wide: night mode when the preference is set and the device runs API 23 or later,
 * day mode otherwise.
 */
package com.daltavel.frozencash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class OpenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(OpenActivity.this);
        boolean mode = sharedPreferences.getBoolean(PresplashActivity.MODE_KEY, false);
        Intent intent = new Intent(OpenActivity.this, PresplashActivity.class);
        if(getIntent().getStringExtra("activity") != null){
            intent.putExtra("activity",getIntent().getStringExtra("activity"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
        // This runs after finish(), but setDefaultNightMode still sets the mode for activities
        // shown from then on, including the presplash screen just started.
        if (mode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

    }
}
