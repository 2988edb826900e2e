/*
 * Drives the Bonus page of the main screen against the local test server: ticket and key codes,
 * spinning red cubes into ice, and the info toasts. Most tests first wait until the page's data
 * has loaded. Each entry types into an input, clicks its button and waits for the toast that the
 * server reply produces. A blank code must show no toast at all.
 */
package com.daltavel.frozencash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class BonusTest extends AppTest {

    /**
     * Selects the third tab and waits until red_counter shows text, which the test takes as the
     * sign that the page's data has arrived.
     */
    private static View bonusPage(MainActivity main) {
        main.bottomNavigation.selectTabAt(2, false);
        View view = main.getSupportFragmentManager().findFragmentByTag("coupon").getView();
        waitUntil(() -> text(view, R.id.red_counter).length() > 0);
        return view;
    }

    /**
     * Resets the toast record first, so the check sees only this entry's toast. With a null
     * expected toast it runs the looper for one second and requires that no toast appeared.
     */
    private static void enter(View page, int input, int button, String code, String expectedToast) {
        ShadowToast.reset();
        ((EditText) page.findViewById(input)).setText(code);
        page.findViewById(button).performClick();
        if (expectedToast == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(0, ShadowToast.shownToastCount());
        } else {
            waitUntil(() -> expectedToast.equals(toast()));
        }
    }

    @Test
    public void cubesTicketAndKeyCodesAndSpinAll() throws Exception {
        View page = bonusPage(openMain("lina.r@example.com", "104857600004", null));
        assertEquals("5", text(page, R.id.my_cubes));
        assertEquals("Spin All (0)", text(page, R.id.calculate_spin));
        assertEquals("10 = 1 SPIN", text(page, R.id.red_counter));

        // A ticket code counts once. The first use credits ice and clears the input. A second use
        // and an unknown code are refused with a message, and a whitespace-only code shows no
        // toast.
        enter(page, R.id.ticket_input, R.id.confirm, "SNOW20", "+ 20.0 ICE!");
        assertEquals("", text(page, R.id.ticket_input));
        enter(page, R.id.ticket_input, R.id.confirm, "SNOW20", "The ticket code is already used!");
        enter(page, R.id.ticket_input, R.id.confirm, "NOSUCH", "The ticket code is invalid!");
        enter(page, R.id.ticket_input, R.id.confirm, "   ", null);

        // The key code is still accepted with surrounding spaces. Adding 7 cubes to 5 makes 12,
        // and 12 cubes at 10 per spin make one spin.
        enter(page, R.id.key_input, R.id.confirm_key, " GREEN7 ", "+ 7 RED CUBES!");
        assertEquals("12", text(page, R.id.my_cubes));
        assertEquals("Spin All (1)", text(page, R.id.calculate_spin));
        enter(page, R.id.key_input, R.id.confirm_key, "GREEN7", "The Green key code is already used!");

        // Spinning through the dialog's button spends 10 cubes per spin: 12 - 10 leaves 2 cubes
        // and no spin.
        page.findViewById(R.id.spin).performClick();
        dialogView().findViewById(R.id.button_vpn).performClick();
        waitUntil(() -> "Congratulations, You won 5.0 ICE CUBE!".equals(toast()));
        assertEquals("2", text(page, R.id.my_cubes));
        assertEquals("Spin All (0)", text(page, R.id.calculate_spin));
    }

    @Test
    public void keyCodeBeforeTheCubesPerSpinHaveArrived() throws Exception {
        // The Bonus page was never opened, so the cubes a spin needs are not known yet.
        View page = openMain("kai.new@example.com", "104857600010", null).getSupportFragmentManager().findFragmentByTag("coupon").getView();
        // Without the per-spin cost the page still adds the 7 cubes, but it shows zero spins.
        enter(page, R.id.key_input, R.id.confirm_key, "GREEN7", "+ 7 RED CUBES!");
        assertEquals("7", text(page, R.id.my_cubes));
        assertEquals("Spin All (0)", text(page, R.id.calculate_spin));
    }

    @Test
    public void spinKeepsTheRemainderAndRefusesShortCubes() throws Exception {
        View page = bonusPage(openMaya(null));
        // Two spins spend 20 of this account's 23 cubes and leave 3.
        page.findViewById(R.id.spin).performClick();
        dialogView().findViewById(R.id.button_vpn).performClick();
        waitUntil(() -> "Congratulations, You won 10.0 ICE CUBE!".equals(toast()));
        assertEquals("3", text(page, R.id.my_cubes));

        // This account has fewer cubes than a spin needs. The toast is checked straight after the
        // click without waiting, so the refusal is shown at once, before any server reply.
        View omar = bonusPage(openMain("omar.k@example.com", "104857600002", null));
        omar.findViewById(R.id.spin).performClick();
        assertEquals("You don't have enough red cubes!", toast());
    }

    @Test
    public void infoToasts() throws Exception {
        View page = bonusPage(openMaya(null));
        // The info button shows the ticket text resource, and a long click on show_toast shows the
        // referral hint.
        page.findViewById(R.id.info_button).performClick();
        assertEquals(page.getContext().getString(R.string.ticket_toast), toast());
        page.findViewById(R.id.show_toast).performLongClick();
        assertEquals("Share your referral & Get the red cubes!", toast());
    }
}
