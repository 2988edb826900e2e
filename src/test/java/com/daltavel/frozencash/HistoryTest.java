/*
 * Opens the payout history screen directly, passing a list of Payout parcels in the "histories"
 * extra, and checks how each row is drawn. Rows are laid out through the shared row helper. The
 * status colour is read from the background of the status_color view. Status numbers 1, 0, 2 and 3
 * give approved, pending, rejected and refunded rows.
 */
package com.daltavel.frozencash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class HistoryTest extends AppTest {

    private static HistoryActivity open(ArrayList<Payout> payouts) {
        return Robolectric.buildActivity(HistoryActivity.class, new Intent().putParcelableArrayListExtra("histories", payouts)).setup().get();
    }

    /**
     * Casts without a check, so a row whose status background is not a plain colour fails here
     * with a ClassCastException.
     */
    private static int statusColor(View row) {
        return ((ColorDrawable) row.findViewById(R.id.status_color).getBackground()).getColor();
    }

    @Test
    public void payoutsShowWithStatusColoursAndCodesCopy() {
        ArrayList<Payout> payouts = new ArrayList<>();
        // The fourth constructor argument is the status. Only the approved payout carries a code,
        // while the pending row shows its last argument in the code's place.
        payouts.add(new Payout("gplay.png", "Google Play 5 USD", "GP-5USD-0001", 1, null));
        payouts.add(new Payout("paypal.png", "PayPal 2 USD", null, 0, "maya.stone@example.com"));
        payouts.add(new Payout("paypal.png", "PayPal 2 USD", null, 2, "maya@wrong.example"));
        payouts.add(new Payout("coins.png", "FC Mobile 500 Coins", null, 3, "EG"));
        HistoryActivity activity = open(payouts);
        assertEquals(View.GONE, activity.findViewById(R.id.notification).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycler);

        // An approved row shows its code. Clicking it copies the code to the clipboard and
        // confirms with a toast.
        View approved = row(list, 0);
        assertEquals("Google Play 5 USD", text(approved, R.id.text));
        assertEquals("GP-5USD-0001", text(approved, R.id.status));
        assertEquals(ContextCompat.getColor(activity, R.color.approved), statusColor(approved));
        approved.findViewById(R.id.clicked).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GP-5USD-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("GP-5USD-0001 Copied!", toast());

        View pending = row(list, 1);
        assertEquals("maya.stone@example.com", text(pending, R.id.status));
        // A pending row has no code to copy, so its click target is gone.
        assertEquals(View.GONE, pending.findViewById(R.id.clicked).getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.pending), statusColor(pending));
        assertEquals(ContextCompat.getColor(activity, R.color.rejected), statusColor(row(list, 2)));
        // A refunded row shows the word REFUNDED instead of its last argument.
        assertEquals("REFUNDED", text(row(list, 3), R.id.status));

        activity.findViewById(R.id.info_button).performClick();
        assertTrue(toast().startsWith("If you provide incorrect payment information"));
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPayoutsShowTheEmptyNotice() {
        // An empty list and a missing extra both show the notice, but without the extra no adapter
        // is set at all.
        HistoryActivity empty = open(new ArrayList<>());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.notification).getVisibility());
        HistoryActivity none = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.notification).getVisibility());
        assertNull(((RecyclerView) none.findViewById(R.id.recycler)).getAdapter());
    }
}
