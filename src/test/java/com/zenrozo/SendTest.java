/*
 * Tests sending the member's second card, 10001-DEN, by email or fax from the front screen's Send
 * dialog. The tests check the toasts, whether the dialog stays open, and what the service recorded
 * as delivered.
 */
package com.zenrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.zenrozo.claritycardsolution.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SendTest extends AppRun {

    /** Opens the member's second card, taps Send and picks Email (0) or Fax (1). */
    private AlertDialog sendDialog(int which) throws Exception {
        openCard(logIn(), 1).findViewById(R.id.send_button).performClick();

        // The first dialog is the Email or Fax chooser; picking an item opens the send dialog,
        // which then becomes the latest.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void send(AlertDialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(R.id.sendButton).performClick();
        // Sending runs as a task, so it must finish before toasts or deliveries are read.
        runTasks();
    }

    @Test
    public void emailSendsTheCardToAValidAddress() throws Exception {
        AlertDialog dialog = sendDialog(0);

        send(dialog, R.id.emailEditText, "jane@mail");
        // The service would accept this address, so the app itself rejects it. The dialog stays
        // open and nothing is delivered.
        assertEquals("Incorrect Email", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(List.of(), service.getDeliveries());

        // The recorded delivery shows that the surrounding spaces are trimmed before sending.
        send(dialog, R.id.emailEditText, " jane.roe@mail.example ");
        assertEquals("Card has been sent to Email", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(List.of("email 10001-DEN jane.roe@mail.example"), service.getDeliveries());
    }

    @Test
    public void faxSendsTheCardToANumber() throws Exception {
        // An empty number reaches the service, and its "Invalid fax" status shows in the toast
        // after "Error: ".
        send(sendDialog(1), R.id.faxEditText, "");
        assertEquals("Error: Invalid fax", ShadowToast.getTextOfLatestToast());

        send(sendDialog(1), R.id.faxEditText, "555-0199");
        assertEquals("Card has been sent to Fax", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("fax 10001-DEN 555-0199"), service.getDeliveries());

        // Non-ASCII text must arrive unchanged, which checks the request's character encoding end
        // to end.
        send(sendDialog(1), R.id.faxEditText, "555-0142 attn. Łukasz");
        assertEquals("fax 10001-DEN 555-0142 attn. Łukasz", service.getDeliveries().get(1));
    }

    @Test
    public void closeCancelsTheDialog() throws Exception {
        AlertDialog dialog = sendDialog(1);

        // Close dismisses the dialog without sending anything.
        dialog.findViewById(R.id.closeButton).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(List.of(), service.getDeliveries());
    }
}
