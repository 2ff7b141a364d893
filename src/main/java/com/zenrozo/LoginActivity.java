/*
 * Collects a member id and pin, can remember them through SettingsManager, and logs in with the
 * shared client in a ServiceTask. On creation it wipes the card files and the WebView cache, then
 * pre-fills any saved credentials. The save checkbox saves or deletes credentials each time it
 * changes, and a successful login opens ChoiceActivity and closes this screen.
 */
package com.zenrozo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.zenrozo.android.service.client.ServiceClient;
import com.zenrozo.android.service.client.ServiceResponse;
import com.zenrozo.android.util.ButtonUtil;
import com.zenrozo.android.util.CardViewManager;
import com.zenrozo.android.util.NetworkUtil;
import com.zenrozo.android.util.ServiceTask;
import com.zenrozo.android.util.SettingsManager;
import com.zenrozo.android.util.ToastUtil;
import com.zenrozo.claritycardsolution.R;

import java.io.IOException;

/**
 * 
 * Login activity. Here user must provide combo memberId + pinCode for getting access to server.
 * 
 */
public class LoginActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private static final ServiceClient CLIENT = ServiceClient.getInstance();

    private CheckBox saveLoginCheckBox;

    private EditText memberIdEditText;

    private EditText pinCodeEditText;

    private SettingsManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		manager = new SettingsManager(this);
		// Opening the login screen discards the card files and cached web content of any earlier
		// session; clearCache on a new WebView clears the application's shared WebView cache.
		new CardViewManager(this).clear();
		new WebView(this).clearCache(true);

		final Button loginButton = (Button) findViewById(R.id.login_button);
        ButtonUtil.setupButton(loginButton);
        loginButton.setOnClickListener(this);

        saveLoginCheckBox = (CheckBox) this.findViewById(R.id.saveLoginInfoCheckBox);
        memberIdEditText = (EditText) this.findViewById(R.id.memberIdEditText);
        pinCodeEditText = (EditText) this.findViewById(R.id.pinCodeEditText);

        String memberId = manager.loadMemberId();
        // Either saved value on its own checks the box.
        if (memberId != null) {
            memberIdEditText.setText(memberId);
            saveLoginCheckBox.setChecked(true);
        }

        String pinCode = manager.loadPin();
        if (pinCode != null) {
            pinCodeEditText.setText(pinCode);
            saveLoginCheckBox.setChecked(true);
        }

        // The listener is attached after pre-filling, so the setChecked calls above do not save
        // the loaded values again.
        saveLoginCheckBox.setOnCheckedChangeListener(this);
	}

	/**
	 * Retrieves user's member id.
	 * 
	 * @return - user's member id. 
	 */
	private String readMemberId() {
		return memberIdEditText.getText().toString();
	}

	/**
	 * Retrieves user's pin code.
	 * 
	 * @return - user's pin code.
	 */
	private String readPinCode() {
		return pinCodeEditText.getText().toString();
	}

	@Override
	public void onClick(View v) {
        final String memberId = readMemberId();
        final String pinCode = readPinCode();
        final boolean saveLoginChecked = saveLoginCheckBox.isChecked();

        // Empty fields stop the login. Unchecking the box here fires onCheckedChanged, which
        // deletes the saved credentials. For example, an empty member id with the box checked
        // shows a toast and removes both stored values.
        if (TextUtils.isEmpty(memberId)) {
        	ToastUtil.showText(this, "Member Id is empty");
        	if (saveLoginChecked) {
				saveLoginCheckBox.setChecked(false);
			}
        } else if (TextUtils.isEmpty(pinCode)) {
        	ToastUtil.showText(this, "Pin is empty");
        	if (saveLoginChecked) {
				saveLoginCheckBox.setChecked(false);
			}
        } else {
        	// Credentials are saved before the network check, so they are kept even when no
        	// connection is available.
        	if (saveLoginChecked) {
        		manager.saveCredentials(memberId, pinCode);
			}
			if (NetworkUtil.isNetworkConnected(this)) {
	        	new LoginTask(this).execute(memberId, pinCode);
			} else {
				ToastUtil.showText(this, "There is no network connection");
			}
        }
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking the box saves whatever the fields hold at that moment, which may be empty;
		// unchecking it deletes what was stored.
		if (isChecked) {
			final String memberId = readMemberId();
			final String pinCode = readPinCode();
			manager.saveCredentials(memberId, pinCode);
		} else {
			manager.deleteCredentials();
		}
	}

    private class LoginTask extends ServiceTask<String, Object> {

        public LoginTask(final Context context) {
            super(context, "Login...");
        }

        @Override
        protected void exec(String... params) throws IOException, Exception {
        	final String memberId = params[0];
        	final String pinCode = params[1];

            // Parameters arrive in the order given to execute: member id first, then pin.
            this.response = CLIENT.login(memberId, pinCode);
        }

        @Override
        protected void onResponse(final ServiceResponse serviceResponse) {
            // Success is judged by the client's logged-in state rather than by the reply; on
            // failure the reply's status is shown. Finishing after starting ChoiceActivity removes
            // the login screen from the back stack.
            if (!CLIENT.isLogged()) {
                ToastUtil.showText(LoginActivity.this, "Couldn't login: "
                        + serviceResponse.getResponse().getStatus());
            } else {
                Intent intent = new Intent(LoginActivity.this, ChoiceActivity.class);
				startActivity(intent);

                finish();
            }
        }
    }
}
