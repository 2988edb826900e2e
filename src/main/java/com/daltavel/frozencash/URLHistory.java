/*
 * Screen that shows the review status of the user's submitted videos. onCreate wires a loading
 * dialog, an internet alert, a database refresher built with the launching intent's token, and an
 * action helper, then starts the status request; the answer comes back through the three UrlsEvent
 * callbacks. onSuccess fills or hides the list, onFail hands off to the action helper, and onRetry
 * repeats the request.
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

public class URLHistory extends AppCompatActivity implements UrlsEvent {

    private RecyclerView recycler;
    private RelativeLayout notification;
    private RefreshUserDatabase refreshUserDatabase;
    private LoadingDialog loadingDialog;
    private InternetAlert internetAlert;
    private AppAction appAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urlhistory);

        String token = getIntent().getStringExtra("token");

        loadingDialog = new LoadingDialog(this);
        internetAlert = new InternetAlert(this);
        internetAlert.setURLHistory(this);
        refreshUserDatabase = new RefreshUserDatabase(this, token);
        refreshUserDatabase.setURLHistory(this);
        appAction = new AppAction(this, loadingDialog, this);
        appAction.setAlert(internetAlert);

		// The loader stays up until onSuccess dismisses it; onFail never dismisses it here.
		loadingDialog.showLoadingDialog();
      	refreshUserDatabase.getVideoStatus();
      
      	LinearLayout back = findViewById(R.id.back_button);
      	ImageButton info = findViewById(R.id.info_button);
      
		recycler = findViewById(R.id.recycler);
		notification = findViewById(R.id.notification);
      
      	back.setOnClickListener((View v) -> onBackPressed());
		info.setOnClickListener((View v) -> Toast.makeText(this, "You can see the status of videos under review!", Toast.LENGTH_SHORT).show());
    }
  
  	@Override
  	public void onSuccess(final ArrayList<URLData> data) {
		// View changes are posted to the main thread, since Android widgets may only be changed
		// there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty list shows the notice and attaches no adapter, so the list stays blank.
				if (data.isEmpty()) {
					notification.setVisibility(View.VISIBLE);
				} else {
					notification.setVisibility(View.GONE);
					URLAdapter adapter = new URLAdapter(URLHistory.this, data);
          			recycler.setLayoutManager(new LinearLayoutManager(URLHistory.this));
                    recycler.setAdapter(adapter);
              }
              loadingDialog.dismissLoadingDialog(); 
            }
         });
    }
  	@Override
	public void onFail() {
        appAction.fail();
    }

	@Override
	public void onRetry() {
        appAction.retry();
        // The action helper's retry runs first, then the same status request is sent again.
        refreshUserDatabase.getVideoStatus();
    }
}
