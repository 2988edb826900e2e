/*
 * Shows a splash screen for 1.7 seconds, then starts NavigationActivity without animation and
 * forwards any "activity" extra it was started with. When the dark-mode preference is on, both
 * images are replaced by alternate drawables. The shared Handler lets onDestroy drop the pending
 * start.
 */
package com.daltavel.frozencash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PresplashActivity extends AppCompatActivity {
    /**
     * Preference key for dark mode. PayoutFragment also reads it when building the server list.
     */
    public static String MODE_KEY = "MODE";
    ImageView iconImage;
    ImageView tag;
    /**
     * Created with the activity on the main thread, and kept as a field so onDestroy can remove
     * the delayed runnable.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presplash);
        iconImage = findViewById(R.id.black_bomb);
        tag = findViewById(R.id.tag);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean darkMode = preferences.getBoolean(MODE_KEY, false);

        if (darkMode) {
            // Icon and setImageIcon need API 23, so older devices keep the default images even in
            // dark mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                iconImage.setImageIcon(Icon.createWithResource(this, R.drawable.wicon));
                tag.setImageIcon(Icon.createWithResource(this, R.drawable.tag2));

            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PresplashActivity.this, NavigationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Forwards the extra only when it is present, for example "payout".
                if(getIntent().getStringExtra("activity") != null)
                    intent.putExtra("activity",getIntent().getStringExtra("activity"));
                startActivity(intent);
                // Together with FLAG_ACTIVITY_NO_ANIMATION, this suppresses the transition in both
                // directions.
                overridePendingTransition(0, 0);
                // Finishing takes the splash off the back stack, so Back does not return to it.
                finish();
            }
        }, 1700);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay ends cancels the pending start.
        handler.removeCallbacksAndMessages(null);
    }
}
