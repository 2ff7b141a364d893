/*
 * Tests the login screen against the service's member data. A right PIN lists the member's cards
 * by label, and each card button passes on its key. Each kind of failure toasts its own reason and
 * leaves the screen in place. The save-login box keeps the fields across launches, and logout
 * drops the client's login.
 */
package com.zenrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenrozo.android.service.client.ServiceClient;
import com.zenrozo.claritycardsolution.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppRun {

    @Test
    public void rightPinListsTheMembersCards() throws Exception {
        LinearLayout choice = (LinearLayout) logIn().findViewById(R.id.choice);

        // Member 10001 owns two cards, and the buttons keep the order of the reply's list.
        assertEquals(2, choice.getChildCount());
        assertEquals("Medical - Jane Roe", ((Button) choice.getChildAt(0)).getText().toString());
        assertEquals("Dental - Jane Roe", ((Button) choice.getChildAt(1)).getText().toString());
    }

    @Test
    public void tappingACardOpensItsFront() throws Exception {
        ChoiceActivity choice = logIn();
        ((LinearLayout) choice.findViewById(R.id.choice)).getChildAt(1).performClick();

        // The second button carries the DEN card's key; the key, not the label, is what gets
        // passed on.
        assertEquals("10001-DEN", shadowOf(choice).getNextStartedActivity().getStringExtra(CardViewActivity.CHOICE_KEY));
    }

    @Test
    public void failedLoginsSayWhyAndStay() throws Exception {
        Activity login = launch();

        // A wrong PIN reaches the service, and the service's status is appended to the toast.
        login(login, "10001", "9999");
        assertEquals("Couldn't login: Invalid member ID or PIN", ShadowToast.getTextOfLatestToast());
        // Each empty field has its own message naming that field.
        login(login, "", "1234");
        assertEquals("Member Id is empty", ShadowToast.getTextOfLatestToast());
        login(login, "10001", "");
        assertEquals("Pin is empty", ShadowToast.getTextOfLatestToast());

        // With the service stopped, the request cannot connect, which gives a different message
        // from a refused login.
        service.stop();
        login(login, "10001", "1234");
        assertEquals("Couldn't connect to server", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what NetworkUtil reads as not connected, which gives yet
        // another message.
        shadowOf(cm).setActiveNetworkInfo(null);
        login(login, "10001", "1234");
        assertEquals("There is no network connection", ShadowToast.getTextOfLatestToast());

        // After all five failures no screen was started and the login screen is still open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void saveLoginRemembersTheFields() throws Exception {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.memberIdEditText)).setText("20002");
        ((EditText) login.findViewById(R.id.pinCodeEditText)).setText("5678");
        ((CheckBox) login.findViewById(R.id.saveLoginInfoCheckBox)).setChecked(true);

        // A second launch shows the saved fields; ticking the box was enough to save them, without
        // tapping Login.
        Activity again = launch();
        assertEquals("20002", ((EditText) again.findViewById(R.id.memberIdEditText)).getText().toString());
        assertEquals("5678", ((EditText) again.findViewById(R.id.pinCodeEditText)).getText().toString());
        CheckBox box = (CheckBox) again.findViewById(R.id.saveLoginInfoCheckBox);
        assertTrue(box.isChecked());

        // Unticking the box clears what was saved, so the next launch starts with empty fields.
        box.setChecked(false);
        assertEquals("", ((EditText) launch().findViewById(R.id.memberIdEditText)).getText().toString());
    }

    @Test
    public void logoutFromTheChoiceDropsTheCredentials() throws Exception {
        ChoiceActivity choice = logIn();
        choice.findViewById(R.id.logout_button).performClick();

        assertTrue(choice.isFinishing());
        next(choice, LoginActivity.class);
        // After logout, the shared client's next request is refused just as a wrong PIN is.
        assertEquals("Invalid member ID or PIN", ServiceClient.getInstance().choice("10001-MED").getResponse().getStatus());
    }
}
