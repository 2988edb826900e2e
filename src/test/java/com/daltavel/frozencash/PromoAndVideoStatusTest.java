/*
 * Robolectric tests for the video-promotion flow. URLs are submitted through HomeFragment's
 * input-confirmation dialog. The URLHistory activity is then started with the session token as an
 * extra and lists the submitted videos with their points and a color for each status. The first
 * test depends on its order: an http URL leaves the dialog open, an https URL is accepted once and
 * refused the second time, and only after that is URLHistory opened, so its list includes the new
 * submission. The other two tests cover an account with no videos, and a load that fails while the
 * server is stopped and succeeds on retry.
 */
package com.daltavel.frozencash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PromoAndVideoStatusTest extends AppTest {

    /**
     * Opens the same dialog a user sees, types the URL into its edit_email field and presses
     * confirm. Callers read the outcome from the dialog or from a toast.
     */
    private static void sendPromo(HomeFragment home, String url) {
        home.inputConfirmation.showInputConfrmationDialog("Promote your video", "https://...", true);
        View dialog = dialogView();
        ((EditText) dialog.findViewById(R.id.edit_email)).setText(url);
        dialog.findViewById(R.id.confirm).performClick();
    }

    /**
     * setup() runs create, start and resume, so whatever the activity does on start has already
     * run when it is returned.
     */
    private static URLHistory videoStatus(String token) {
        return Robolectric.buildActivity(URLHistory.class, new Intent().putExtra("token", token)).setup().get();
    }

    /**
     * Resolves a color resource to its ARGB int, so it can be compared with the colors the views
     * actually render.
     */
    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void promoUrlIsSentOnceAndListedInVideoStatus() throws Exception {
        MainActivity main = openMaya(null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        // The dialog is not opened until the fragment's customOffers is non-null.
        waitUntil(() -> home.customOffers != null);

        sendPromo(home, "http://videos.example/watch/not-secure");
        // A plain http URL is not accepted: the dialog stays showing instead of closing. It is
        // cancelled so that the next attempt opens a fresh dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

        sendPromo(home, "https://videos.example/watch/new-one");
        waitUntil(() -> "URL sent to review!".equals(toast()));
        // Sending the same URL a second time must be refused, which shows that duplicate URLs are
        // detected.
        sendPromo(home, "https://videos.example/watch/new-one");
        waitUntil(() -> "Error or URL has already sent!".equals(toast()));

        URLHistory history = videoStatus(main.getIntent().getStringExtra("token"));
        RecyclerView list = history.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter() != null);
        // Four rows are expected once the new URL has been accepted. The retry test below logs the
        // same account in without submitting anything and expects three.
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 0 is an approved video. Its label is only the host part of the URL, and its points
        // carry a plus sign and use the approved color.
        View accepted = row(list, 0);
        assertEquals("videos.example", text(accepted, R.id.text));
        assertEquals("+30", text(accepted, R.id.pts));
        assertEquals(color(R.color.approved), ((TextView) accepted.findViewById(R.id.pts)).getCurrentTextColor());
        // Rows 1 to 3 cover three cases: pending, checked through the background of the status
        // strip; rejected, checked through the points color; and a row worth zero points, shown as
        // +0.
        assertEquals(color(R.color.pending), ((ColorDrawable) row(list, 1).findViewById(R.id.status_color).getBackground()).getColor());
        assertEquals(color(R.color.rejected), ((TextView) row(list, 2).findViewById(R.id.pts)).getCurrentTextColor());
        assertEquals("+0", text(row(list, 3), R.id.pts));
        // The empty notice stays hidden while rows are present; the no-videos test checks the
        // opposite case.
        assertEquals(View.GONE, history.findViewById(R.id.notification).getVisibility());

        // Tapping row 0's URL starts a view intent whose data is the full stored URL, not the host
        // shown as the label.
        row(list, 0).findViewById(R.id.url_text).performClick();
        assertEquals("https://www.videos.example/watch/frozen-review", shadowOf(history).getNextStartedActivity().getDataString());
        history.findViewById(R.id.info_button).performClick();
        assertEquals("You can see the status of videos under review!", toast());
        history.findViewById(R.id.back_button).performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void noVideosShowsTheEmptyNotice() throws Exception {
        // login returns a token for an account with no videos. The checks wait until the latest
        // dialog is no longer showing.
        URLHistory history = videoStatus(login("omar.k@example.com", "104857600002"));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, history.findViewById(R.id.notification).getVisibility());
        // In the empty case no adapter is attached at all, rather than an adapter with zero items.
        assertNull(((RecyclerView) history.findViewById(R.id.recycler)).getAdapter());
    }

    @Test
    public void failureShowsAlertAndRetryLoads() throws Exception {
        String token = login("maya.stone@example.com", "104857600001");
        // With the server stopped, the first load fails and a dialog with a retry button appears.
        // The server is started again before retry is pressed, so the second load succeeds.
        stopServer();
        URLHistory history = videoStatus(token);
        waitUntil(() -> dialogView().findViewById(R.id.retry) != null);
        startServer();
        dialogView().findViewById(R.id.retry).performClick();
        RecyclerView list = history.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
