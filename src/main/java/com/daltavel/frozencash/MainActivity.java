/*
 * Hosts the home, referral, payout and coupon pages in one frame and switches between them by
 * hiding and showing fragments rather than replacing them. It reads the login token and an
 * optional target page name from the starting intent and passes both to each fragment. It also
 * links the home fragment to a RefreshUserDatabase built with the same token. When appAction
 * reports a VPN, the pages are not added, the bar is hidden, and a sheet that cannot be cancelled
 * is shown whose button closes the activity. onResume repeats that check each time the activity
 * comes back to the foreground.
 */
package com.daltavel.frozencash;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.joery.animatedbottombar.AnimatedBottomBar;

public class MainActivity extends AppCompatActivity {

    AnimatedBottomBar bottomNavigation;
    HomeFragment homeFragment;
    PayoutFragment payoutFragment;
    ReferralFragment referralFragment;
    CouponFragment couponFragment;
    RefreshUserDatabase refreshUserDatabase;
    AppAction appAction;
    ImageView imageIcon;
    String activity;
    BottomSheetDialog dialogSheet;

    /**
     * These strings must equal the tab titles exactly, because the tab listener switches on
     * tab.getTitle(). A tab whose title matches none of them is ignored. They can serve as case
     * labels because they are final and set from literals.
     */
    protected final String HOME = "Home";
    protected final String REFERRAL = "Referral";
    protected final String BONUS = "Bonus";
    protected final String PAYOUT = "Redeem";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages that the system restored are removed at once: new ones are built below.
        for (Fragment restored : getSupportFragmentManager().getFragments()) getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
        setContentView(R.layout.activity_main);

        imageIcon = findViewById(R.id.icon);
        Intent intent = getIntent();
        String token = intent.getStringExtra("token");
        // The extra is read with get and toString, so a value that is not a string still becomes
        // text. activity stays null when the extra is absent.
        if(intent.getExtras().get("activity") != null){
            activity = intent.getExtras().get("activity").toString();
        }
        bottomNavigation = findViewById(R.id.bottombar);
        // All four pages get the same token and target page name.
        homeFragment = new HomeFragment(token,activity);
        payoutFragment = new PayoutFragment(token,activity);
        referralFragment = new ReferralFragment(token,activity);
        couponFragment = new CouponFragment(token,activity);
        refreshUserDatabase = new RefreshUserDatabase(MainActivity.this,token);
        refreshUserDatabase.initHome(homeFragment);
        appAction = new AppAction(MainActivity.this,null,MainActivity.this);
        // The VPN sheet is built on every create but shown only when a VPN is detected, and its
        // single button finishes the activity.
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.vpn_alert,null);
        RelativeLayout ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialogSheet = new BottomSheetDialog(MainActivity.this);
        dialogSheet.setContentView(view);
        dialogSheet.setCancelable(false);
        if(appAction.vpnDetected()){
            bottomNavigation.setVisibility(View.GONE);
            dialogSheet.show();
        }else {
            // The icon is hidden only on the path without a VPN, so it stays visible behind the
            // VPN sheet.
            imageIcon.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // All four fragments are added hidden, each with a tag, in one transaction. The code
            // below then shows exactly one of them.
            transaction.add(R.id.frame, homeFragment,"home").hide(homeFragment);
            transaction.add(R.id.frame, referralFragment,"referral").hide(referralFragment);
            transaction.add(R.id.frame, payoutFragment,"payout").hide(payoutFragment);
            transaction.add(R.id.frame, couponFragment,"coupon").hide(couponFragment);
            transaction.commit();


            // "payout" selects tab 3, "referral" tab 1 and "extra" tab 2. Any other non-null value
            // shows none of the pages here. The tab listener is registered only after this block,
            // so each case hides and shows the fragments itself.
            if(activity != null){
                switch (activity){
                    case "payout":
                        bottomNavigation.selectTabAt(3,true);
                        fragmentManager.beginTransaction().hide(couponFragment).commit();
                        fragmentManager.beginTransaction().hide(referralFragment).commit();
                        fragmentManager.beginTransaction().hide(homeFragment).commit();
                        fragmentManager.beginTransaction().show(payoutFragment).commit();
                        break;
                    case "referral":
                        bottomNavigation.selectTabAt(1,true);
                        fragmentManager.beginTransaction().hide(couponFragment).commit();
                        fragmentManager.beginTransaction().hide(payoutFragment).commit();
                        fragmentManager.beginTransaction().hide(homeFragment).commit();
                        fragmentManager.beginTransaction().show(referralFragment).commit();
                        break;
                    case "extra":
                        bottomNavigation.selectTabAt(2,true);
                        fragmentManager.beginTransaction().hide(payoutFragment).commit();
                        fragmentManager.beginTransaction().hide(homeFragment).commit();
                        fragmentManager.beginTransaction().hide(referralFragment).commit();
                        fragmentManager.beginTransaction().show(couponFragment).commit();
                        break;
                }
            }else {
                // With no activity extra, any "fragment" extra opens the payout page. The bar's
                // selected tab is not changed here.
                if(getIntent().getStringExtra("fragment") != null){
                    fragmentManager.beginTransaction().show(payoutFragment).commit();
                }else {
                    fragmentManager.beginTransaction().show(homeFragment).commit();
                }

            }
            bottomNavigation.setOnTabSelected(new Function1<AnimatedBottomBar.Tab, Unit>() {
                @Override
                public Unit invoke(AnimatedBottomBar.Tab tab) {
                    // On each tab tap, the other three pages are hidden and the chosen one is
                    // shown, each in its own transaction committed in that order. Its onSwitch is
                    // called after the show commit is queued.
                    switch (tab.getTitle()) {
                        case HOME:
                            fragmentManager.beginTransaction().hide(couponFragment).commit();
                            fragmentManager.beginTransaction().hide(payoutFragment).commit();
                            fragmentManager.beginTransaction().hide(referralFragment).commit();
                            fragmentManager.beginTransaction().show(homeFragment).commit();
                            homeFragment.onSwitch();
                            break;
                        case REFERRAL:
                            fragmentManager.beginTransaction().hide(couponFragment).commit();
                            fragmentManager.beginTransaction().hide(payoutFragment).commit();
                            fragmentManager.beginTransaction().hide(homeFragment).commit();
                            fragmentManager.beginTransaction().show(referralFragment).commit();
                            referralFragment.onSwitch();
                            break;
                        case PAYOUT:
                            fragmentManager.beginTransaction().hide(couponFragment).commit();
                            fragmentManager.beginTransaction().hide(homeFragment).commit();
                            fragmentManager.beginTransaction().hide(referralFragment).commit();
                            fragmentManager.beginTransaction().show(payoutFragment).commit();
                            payoutFragment.onSwitch();
                            break;
                        case BONUS:
                            fragmentManager.beginTransaction().hide(payoutFragment).commit();
                            fragmentManager.beginTransaction().hide(homeFragment).commit();
                            fragmentManager.beginTransaction().hide(referralFragment).commit();
                            fragmentManager.beginTransaction().show(couponFragment).commit();
                            couponFragment.onSwitch();
                            break;
                    }
                    // The Kotlin Function1 expects a Unit result, and returning null satisfies
                    // that signature from Java.
                    return null;
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after each onCreate, so this re-shows the sheet whenever the activity
        // returns, for example after a VPN was turned on in the background. The sheet covers any
        // pages already added; it does not remove them.
        if(appAction.vpnDetected()){
            dialogSheet.show();
        }
    }
}
