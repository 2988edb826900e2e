/*
 * Checks how the main screen's four pages, tagged home, referral, payout and coupon, are shown by
 * bottom tab and by the "activity" extra. It also checks that each page reloads its own data after
 * a failed request, that a recreated screen rebuilds them, and that replies arriving after the
 * screen is destroyed leave no calls running. Pages are looked up in the fragment manager by tag.
 * The bottom navigation's selected index must match the page that is shown.
 */
package com.daltavel.frozencash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class MainScreenTest extends AppTest {

    /**
     * Drains the looper first so that any pending fragment transaction has run. Then only the page
     * with shownTag may be visible, with the other three hidden, and each failure message names
     * the tag.
     */
    private static void assertPage(MainActivity main, String shownTag, int tab) {
        waitUntil(() -> true);
        for (String tag : new String[]{"home", "referral", "payout", "coupon"}) {
            assertEquals(tag, !tag.equals(shownTag), main.getSupportFragmentManager().findFragmentByTag(tag).isHidden());
        }
        assertEquals(tab, main.bottomNavigation.getSelectedIndex());
    }

    @Test
    public void activityExtraOpensItsPage() throws Exception {
        // With no extra the home page opens, while referral, extra and payout open tabs 1, 2 and
        // 3.
        assertPage(openMaya(null), "home", 0);
        assertPage(openMaya("referral"), "referral", 1);
        MainActivity extra = openMaya("extra");
        assertPage(extra, "coupon", 2);
        // The Bonus page loads its own data at once: Maya holds 23 red cubes, 10 a spin.
        View bonus = extra.getSupportFragmentManager().findFragmentByTag("coupon").getView();
        waitUntil(() -> text(bonus, R.id.my_cubes).equals("23"));
        assertEquals("Spin All (2)", text(bonus, R.id.calculate_spin));
        MainActivity payout = openMaya("payout");
        assertPage(payout, "payout", 3);
        // The Redeem page loads at once and opens the payout history when the data arrives.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent that peek only looked at, so later checks
        // start from an empty queue.
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(3, history.getParcelableArrayListExtra("histories").size());
    }

    @Test
    public void tabsSwitchPages() throws Exception {
        MainActivity main = openMaya(null);
        main.bottomNavigation.selectTabAt(2, false);
        assertPage(main, "coupon", 2);
        main.bottomNavigation.selectTabAt(1, false);
        assertPage(main, "referral", 1);
        main.bottomNavigation.selectTabAt(3, false);
        assertPage(main, "payout", 3);
        main.bottomNavigation.selectTabAt(0, false);
        assertPage(main, "home", 0);
    }

    @Test
    public void eachPageRetriesItsOwnDataAfterANetworkFailure() throws Exception {
        MainActivity main = openMaya(null);
        // Waits until the dialog opened during the first load is no longer showing, so the later
        // dialogView calls see the retry alert and not that dialog.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Four parallel arrays give, for each page, its tab, its tag, a view that shows loaded
        // data and the value that view must reach after a retry.
        int[] tabs = {1, 2, 3};
        String[] tags = {"referral", "coupon", "payout"};
        int[] shows = {R.id.copy_and_share, R.id.my_cubes, R.id.counter};
        String[] values = {"MAYA1", "23", "120.5"};
        for (int i = 0; i < tabs.length; i++) {
            // Stopping the server before the tab switch makes that page's first request fail. The
            // server is running again before retry is clicked.
            stopServer();
            main.bottomNavigation.selectTabAt(tabs[i], false);
            waitUntil(() -> dialogView().findViewById(R.id.retry) != null);
            startServer();
            dialogView().findViewById(R.id.retry).performClick();
            View page = main.getSupportFragmentManager().findFragmentByTag(tags[i]).getView();
            // Copied into effectively final locals so the lambda can capture them.
            int show = shows[i];
            String value = values[i];
            waitUntil(() -> text(page, show).equals(value));
        }
    }

    @Test
    public void recreatedMainScreenBuildsItsPagesAgain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("token", login("maya.stone@example.com", "104857600001"))).setup();
        // recreate tears the activity down and builds it again. The fragment count of 4 shows the
        // pages were restored and not added a second time.
        controller.recreate();
        MainActivity main = controller.get();
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        assertPage(main, "home", 0);
        View home = main.getSupportFragmentManager().findFragmentByTag("home").getView();
        waitUntil(() -> text(home, R.id.username).equals("@mayastone"));
    }

    @Test
    public void repliesThatArriveAfterTheMainScreenIsLeftAreDropped() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("token", login("maya.stone@example.com", "104857600001"))).setup();
        MainActivity main = controller.get();
        FragmentManager pages = main.getSupportFragmentManager();
        HomeFragment home = (HomeFragment) pages.findFragmentByTag("home");
        ReferralFragment referral = (ReferralFragment) pages.findFragmentByTag("referral");
        CouponFragment coupon = (CouponFragment) pages.findFragmentByTag("coupon");
        PayoutFragment payout = (PayoutFragment) pages.findFragmentByTag("payout");
        main.bottomNavigation.selectTabAt(3, false);
        // Both pages must have their data before the server is held. Otherwise the clicks below
        // would find no grid row, and redRequired would still be zero.
        waitUntil(() -> payout.gridLayout.getAdapter() != null);
        main.bottomNavigation.selectTabAt(2, false);
        waitUntil(() -> coupon.redRequired != 0);
        // Held inside try/finally, so the server is resumed even when a click throws. Otherwise
        // later tests would wait on a stopped process.
        holdServer(true);
        try {
            // Each page sends what a user can send, and the user leaves before the replies come.
            row(payout.gridLayout, 0).findViewById(R.id.clicked).performClick();
            dialogView().findViewById(R.id.navigate).performClick();
            coupon.spinButton.performClick();
            dialogView().findViewById(R.id.button_vpn).performClick();
            coupon.keyInput.setText("GREEN7");
            coupon.confirmKey.performClick();
            referral.idReferral.setText("OMAR2");
            referral.confirmRefButton.performClick();
            // The referral confirm is clicked twice while its first request is still held.
            referral.confirmRefButton.performClick();
            main.bottomNavigation.selectTabAt(0, false);
            main.bottomNavigation.selectTabAt(2, false);
            // The screen is destroyed while the replies are still held, so they can only arrive
            // after the pages are gone.
            controller.pause().stop().destroy();
        } finally {
            holdServer(false);
        }
        RefreshUserDatabase[] clients = {home.refreshUserDatabase, referral.refreshUserDatabase, coupon.refreshUserDatabase, payout.refreshUserDatabase};
        // Passes only once every page's client has no running call left, that is, once each held
        // reply has come back. A crash while handling a late reply is then caught by the @After
        // check.
        waitUntil(() -> Arrays.stream(clients).allMatch(c -> c.client.dispatcher().runningCallsCount() == 0));
    }
}
