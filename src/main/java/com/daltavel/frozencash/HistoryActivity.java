/*
 * Shows a list of past payouts passed in by the launching intent. The intent's "histories" list
 * goes to a CustomPayoutsAdapter on a vertical RecyclerView. The notification view stays visible
 * when there is nothing to show.
 */
package com.daltavel.frozencash;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class HistoryActivity extends AppCompatActivity {

    LinearLayout backButton;
    RecyclerView recyclerView;
    ArrayList<Payout> payouts;
    CustomPayoutsAdapter payoutsAdapter;
    String token;
    RelativeLayout notification;
    ImageButton infoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // LINKING
        backButton = findViewById(R.id.back_button);
        recyclerView = findViewById(R.id.recycler);
        notification = findViewById(R.id.notification);
        infoButton = findViewById(R.id.info_button);

        token = getIntent().getStringExtra("token");

        backButton.setOnClickListener(v -> {
            onBackPressed();
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(HistoryActivity.this, "If you provide incorrect payment information, Your order will be rejected and you will not be refunded.", Toast.LENGTH_LONG).show();
            }
        });

        // A missing extra leaves payouts null, so isEmpty throws and the catch swallows it; as
        // with an empty list, the notification stays visible and no adapter is set.
        try {
            payouts = getIntent().getParcelableArrayListExtra("histories");
            if(!payouts.isEmpty()) {
                notification.setVisibility(View.GONE);
                // The adapter gets this activity in two parameter slots, plus the root view of the
                // history layout.
                payoutsAdapter = new CustomPayoutsAdapter(this, payouts, this, findViewById(R.id.history_activity));
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(payoutsAdapter);
            }
        } catch (Exception ignored) { }

    }
}
