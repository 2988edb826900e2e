/*
 * Tests the payout page reached through the fourth bottom-navigation tab: the balance, the payout
 * count, the grid of reward cards, and the confirm sheet each card opens. Redeeming a card
 * subtracts its price from the balance. A delivered code goes into history with status 1, while
 * game-server and typed-input rewards are stored with status 0, holding the chosen server code or
 * the typed address. The tests also cover a balance that is too low, a stock-out, and the rate and
 * contact buttons.
 */
package com.daltavel.frozencash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class RedeemTest extends AppTest {

    private static PayoutFragment redeemPage(MainActivity main) {
        // Tab index 3 is the payout tab. The fragment is found by its "payout" tag and returned
        // only after its grid has an adapter, so callers can read rows at once.
        main.bottomNavigation.selectTabAt(3, false);
        PayoutFragment page = (PayoutFragment) main.getSupportFragmentManager().findFragmentByTag("payout");
        waitUntil(() -> page.gridLayout.getAdapter() != null);
        return page;
    }

    /** Taps a card and returns its confirm sheet. */
    private static View tapCard(PayoutFragment page, int position) {
        row(page.gridLayout, position).findViewById(R.id.clicked).performClick();
        waitUntil(() -> true);
        return dialogView();
    }

    /**
     * Presses the sheet's navigate button, then waits for the given toast text, which is how these
     * tests observe each redeem outcome.
     */
    private static void confirm(View sheet, String expectedToast) {
        sheet.findViewById(R.id.navigate).performClick();
        waitUntil(() -> expectedToast.equals(toast()));
    }

    @Test
    public void autoCodeLowersBalanceAndAddsToHistory() throws Exception {
        PayoutFragment page = redeemPage(openMaya(null));
        // Starting figures for this account are a balance of 120.5, three earlier payouts and five
        // cards.
        assertEquals("120.5", text(page.getView(), R.id.counter));
        assertEquals("3", text(page.getView(), R.id.pay_count));
        assertEquals(5, page.gridLayout.getAdapter().getItemCount());
        assertEquals("5 USD gift card", text(row(page.gridLayout, 0), R.id.title));
        assertEquals("100", text(row(page.gridLayout, 0), R.id.price));

        View sheet = tapCard(page, 0);
        assertEquals("Google Play 5 USD", text(sheet, R.id.offer_title));
        // For this card neither the address field nor the server list is shown.
        assertEquals(View.GONE, sheet.findViewById(R.id.edit_email).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.choose_servers).getVisibility());
        confirm(sheet, "Success, Collect your code from History!");
        // Card 0 costs 100, so 120.5 - 100 = 20.5, and the payout count goes from 3 to 4.
        assertEquals("20.5", text(page.getView(), R.id.counter));
        assertEquals("4", text(page.getView(), R.id.pay_count));

        // The history button starts HistoryActivity with the payouts as a parcelable list of four
        // entries, matching the count. The code just bought is at index 0 with status 1.
        page.getView().findViewById(R.id.show_list).performClick();
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        ArrayList<Payout> payouts = history.getParcelableArrayListExtra("histories");
        assertEquals(4, payouts.size());
        assertEquals("GP-5USD-0002", payouts.get(0).getCode());
        assertEquals(1, payouts.get(0).getStatus());
    }

    @Test
    public void shortBalanceAndStockOut() throws Exception {
        // A balance of 40.0 is too low for card 4, so tapping it shows a toast instead of a sheet.
        // Card 3 opens a sheet, but confirming it reports a stock-out and the balance stays at
        // 40.0.
        PayoutFragment page = redeemPage(openMain("omar.k@example.com", "104857600002", null));
        row(page.gridLayout, 4).findViewById(R.id.clicked).performClick();
        assertEquals("You need more ice cubes!", toast());
        confirm(tapCard(page, 3), "Stock out, Please try again later!");
        assertEquals("40.0", text(page.getView(), R.id.counter));
    }

    @Test
    public void gameServerAndTypedInputGoPending() throws Exception {
        PayoutFragment page = redeemPage(openMain("lina.r@example.com", "104857600004", null));
        // Card 1 needs a game server: pressing confirm before one is chosen is refused with a
        // toast.
        View sheet = tapCard(page, 1);
        assertEquals(View.GONE, sheet.findViewById(R.id.edit_email).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.choose_servers).getVisibility());
        sheet.findViewById(R.id.navigate).performClick();
        assertEquals("Choose Game Server!", toast());
        RecyclerView servers = sheet.findViewById(R.id.server_choices);
        // Picking server row 0, shown as Egypt, makes the stored payout hold EG in its email
        // field.
        row(servers, 0).performClick();
        assertEquals("Egypt", text(row(servers, 0), R.id.server_name));
        confirm(sheet, "Success, You will receive your withdrawal within the next 24h!");
        assertEquals("250.0", text(page.getView(), R.id.counter));
        // payouts_ holds the newest payout at index 0, and status 0 marks it as pending rather
        // than delivered.
        assertEquals("EG", page.payouts_.get(0).getEmail());
        assertEquals(0, page.payouts_.get(0).getStatus());

        // Card 2 shows a text field instead of a server list, and confirming it while the field is
        // empty is refused with a toast.
        sheet = tapCard(page, 2);
        sheet.findViewById(R.id.navigate).performClick();
        assertEquals("Enter valid information!", toast());
        ((EditText) sheet.findViewById(R.id.edit_email)).setText("lina.r@example.com");
        confirm(sheet, "Success, You will receive your withdrawal within the next 24h!");
        // The balance was 250.0 after the first purchase and is 170.0 now, so card 2 cost 250 -
        // 170 = 80.
        assertEquals("170.0", text(page.getView(), R.id.counter));
        assertEquals("lina.r@example.com", page.payouts_.get(0).getEmail());
    }

    @Test
    public void rateUsAndContact() throws Exception {
        PayoutFragment page = redeemPage(openMaya(null));
        // Rate opens a dialog whose button opens the app's store page, addressed by package name.
        page.getView().findViewById(R.id.rate).performClick();
        View dialog = dialogView();
        dialog.findViewById(R.id.rate_button).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.daltavel.frozencash",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        page.getView().findViewById(R.id.contact).performClick();
        // Contact starts an ACTION_SEND mail addressed to a support address, with the account's
        // own referral code as the subject, the same code the referral page shows.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("MAYA1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].startsWith("support@"));
    }
}
