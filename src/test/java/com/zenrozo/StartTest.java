/*
 * Checks that the manifest's launcher is LoginActivity and that its fields show the expected hints
 * and labels, with a Login button that accepts clicks.
 */
package com.zenrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenrozo.claritycardsolution.R;

import org.junit.Test;

public class StartTest extends AppRun {

    @Test
    public void launcherIsTheLoginScreen() throws Exception {
        Activity activity = launch();

        assertTrue(activity instanceof LoginActivity);
        assertEquals("Member ID", ((EditText) activity.findViewById(R.id.memberIdEditText)).getHint().toString());
        assertEquals("PIN", ((EditText) activity.findViewById(R.id.pinCodeEditText)).getHint().toString());
        assertEquals("Save login", ((CheckBox) activity.findViewById(R.id.saveLoginInfoCheckBox)).getText().toString());
        // Only checks that the button accepts clicks; it never taps it.
        assertTrue(activity.findViewById(R.id.login_button).isClickable());
    }
}
