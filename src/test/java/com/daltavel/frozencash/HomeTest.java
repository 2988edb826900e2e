/*
 * Checks the home page of the main screen: the user's counters and name, and the offer list built
 * from an offer wall and a second feed. It also covers the offer sheets and their links, the info
 * and dark-mode buttons, the banned sheet, and recovery after a network failure. Tests wait until
 * the fragment's customOffers adapter exists before reading the list, because the feeds arrive on
 * OkHttp threads. Links that a sheet opens are read back as the next activity the application
 * started.
 */
package com.daltavel.frozencash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
    }

    /**
     * Consumes the queued start intent, so each call returns the next link in turn. It fails with
     * a NullPointerException when nothing was started.
     */
    private static String nextLink() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void homeShowsUserDataAndBothFeedsAndOfferSheetsOpenTheirLinks() throws Exception {
        HomeFragment home = home(openMaya(null));
        waitUntil(() -> home.customOffers != null);
        View view = home.getView();
        assertEquals("120.5", text(view, R.id.ice_counter));
        assertEquals("4", text(view, R.id.offers_made));
        assertEquals("@mayastone", text(view, R.id.username));
        assertEquals(View.GONE, view.findViewById(R.id.loading_layout).getVisibility());
        // With abm true the list holds offers from both sources: position 0 is a wall offer and
        // position 2 is a feed offer.
        assertEquals(3, home.customOffers.getItemCount());
        View wallOffer = row(home.recyclerView, 0);
        assertEquals("Puzzle Quest", text(wallOffer, R.id.title));
        assertEquals("15", text(wallOffer, R.id.ice_earn));
        assertEquals("2", text(wallOffer, R.id.red_cubes_earn));
        View feedOffer = row(home.recyclerView, 2);
        assertEquals("Survey Sprint", text(feedOffer, R.id.title));

        wallOffer.findViewById(R.id.offer).performClick();
        // waitUntil with a condition that is already true just drains the main looper once. That
        // lets the bottom sheet show before dialogView looks for it.
        waitUntil(() -> true);
        View sheet = dialogView();
        assertEquals("Puzzle Quest", text(sheet, R.id.offer_title));
        assertEquals("Install and reach level 10.", text(sheet, R.id.description));
        // The sheet's navigate button starts an activity for the offer's link, with its query
        // values filled in from the offer.
        sheet.findViewById(R.id.navigate).performClick();
        assertEquals("https://offers.example/click?o=1011&payout=2.5&aff_sub5=127.0.0.1", nextLink());

        // A long click on the description copies it to the clipboard and confirms with a toast.
        sheet.findViewById(R.id.description).performLongClick();
        waitUntil(() -> true);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Install and reach level 10.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Description Copied!", toast());

        feedOffer.findViewById(R.id.offer).performClick();
        waitUntil(() -> true);
        dialogView().findViewById(R.id.navigate).performClick();
        assertEquals("https://feed.example/go?o=7&s1=1", nextLink());
    }

    @Test
    public void wallAloneWhenAbmIsFalse() throws Exception {
        // An account with abm false gets only the wall's two offers.
        HomeFragment home = home(openMain("omar.k@example.com", "104857600002", null));
        waitUntil(() -> home.customOffers != null);
        assertEquals("40.0", text(home.getView(), R.id.ice_counter));
        assertEquals(2, home.customOffers.getItemCount());
    }

    @Test
    public void infoAndDarkModeSwitch() throws Exception {
        HomeFragment home = home(openMaya(null));
        home.getView().findViewById(R.id.info_button).performClick();
        assertEquals(home.getString(R.string.home), toast());
        // Each click flips the stored night-mode preference, and the first click asks the user to
        // reopen the app.
        home.getView().findViewById(R.id.switch_button).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home.getContext()).getBoolean(PresplashActivity.MODE_KEY, false));
        assertEquals("Please, Re-Open the App to Update UI", toast());
        home.getView().findViewById(R.id.switch_button).performClick();
        assertTrue(!PreferenceManager.getDefaultSharedPreferences(home.getContext()).getBoolean(PresplashActivity.MODE_KEY, true));
    }

    @Test
    public void bannedAccountGetsTheBannedSheetWhoseExitCloses() throws Exception {
        MainActivity main = openMain("banned@example.com", "104857600003", null);
        waitUntil(() -> dialogView().findViewById(R.id.exit) != null);
        // Exit on the banned sheet finishes the main screen.
        dialogView().findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void networkFailureShowsAlertAndRetryLoads() throws Exception {
        // The token is fetched before the server is stopped, because login itself needs the
        // server. With the server down the main screen shows a retry alert. Clicking retry after
        // the restart loads the counters.
        String token = login("maya.stone@example.com", "104857600001");
        stopServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("token", token)).setup().get();
        waitUntil(() -> dialogView().findViewById(R.id.retry) != null);
        startServer();
        dialogView().findViewById(R.id.retry).performClick();
        waitUntil(() -> text(home(main).getView(), R.id.ice_counter).equals("120.5"));
    }
}
