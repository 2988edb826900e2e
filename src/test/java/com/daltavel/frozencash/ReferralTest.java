/*
 * Tests the referral page fragment, found by its "referral" tag. The page shows the user's own
 * code, invite count and earnings, copies that code to the clipboard, pastes a friend's code from
 * the clipboard and submits it. A code the server accepts hides the input box, and the box stays
 * hidden when the page is opened again in a later session. Submitting one's own code or an unknown
 * code gives an error toast, while an empty code gives no toast and leaves the box visible.
 */
package com.daltavel.frozencash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ReferralTest extends AppTest {

    private static View referralPage(MainActivity main) {
        // The page counts as loaded once the own-code field has text; the fragment's root view is
        // returned only after that.
        View view = main.getSupportFragmentManager().findFragmentByTag("referral").getView();
        waitUntil(() -> text(view, R.id.copy_and_share).length() > 0);
        return view;
    }

    private static void submit(View page, String code) {
        ((EditText) page.findViewById(R.id.referral_id)).setText(code);
        page.findViewById(R.id.confirm_ref).performClick();
    }

    @Test
    public void ownCodeFiguresCopyShareAndFriendsCodeAccepted() throws Exception {
        View page = referralPage(openMaya("referral"));
        assertEquals("MAYA1", text(page, R.id.copy_and_share));
        // Starting figures for this account are 2 invites and 12.5 earned, and the share text
        // mentions a 10% cut.
        assertEquals("2", text(page, R.id.counter));
        assertEquals("12.5", text(page, R.id.earn_ref));
        assertTrue(text(page, R.id.shared_text2).contains(" 10% "));
        assertEquals(View.VISIBLE, page.findViewById(R.id.referral_box).getVisibility());

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        page.findViewById(R.id.copy).performClick();
        assertEquals("MAYA1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard!", toast());

        // The clipboard is overwritten with another user's code so that the paste button has
        // something to read.
        clipboard.setPrimaryClip(ClipData.newPlainText("friend", "OMAR2"));
        page.findViewById(R.id.past_text).performClick();
        assertEquals("OMAR2", text(page, R.id.referral_id));
        page.findViewById(R.id.confirm_ref).performClick();
        waitUntil(() -> "Success!".equals(toast()));
        assertEquals(View.GONE, page.findViewById(R.id.referral_box).getVisibility());

        // The inviter's figures changed on the server, and the box stays hidden on the next start.
        View omar = referralPage(openMain("omar.k@example.com", "104857600002", "referral"));
        assertEquals("1", text(omar, R.id.counter));
        assertEquals(View.GONE, referralPage(openMaya("referral")).findViewById(R.id.referral_box).getVisibility());
    }

    @Test
    public void refusedAndEmptyCodes() throws Exception {
        View page = referralPage(openMain("lina.r@example.com", "104857600004", "referral"));
        // Submitting one's own code is refused, and so is an unknown code.
        submit(page, "LINA4");
        waitUntil(() -> "Error!".equals(toast()));
        submit(page, "NOPE9");
        // The toast log is reset right after submitting, so the wait can only be satisfied by a
        // toast that the later response shows.
        ShadowToast.reset();
        waitUntil(() -> "Error!".equals(toast()));
        ShadowToast.reset();
        submit(page, "");
        // An empty code is given a second of idle main-looper time; after that, no toast has been
        // shown and the box is still visible.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.referral_box).getVisibility());
    }
}
