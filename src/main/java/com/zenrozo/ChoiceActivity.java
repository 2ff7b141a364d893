/*
 * Lists the card choices from the login response, one button each, and opens the front card view
 * for the tapped one. The list is built in onNewIntent, which onCreate also calls, so a new intent
 * delivered to a running instance rebuilds it. The instance registers itself in a static field so
 * card views can close it on logout.
 */
package com.zenrozo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrozo.android.service.client.ServiceClient;
import com.zenrozo.android.service.entity.Response;
import com.zenrozo.android.service.entity.ResponseItem;
import com.zenrozo.android.util.ButtonUtil;
import com.zenrozo.android.util.CardViewManager;
import com.zenrozo.claritycardsolution.R;

/**
 * 
 * This activity lists the choices returned at login.
 * User may select which card he wants to see.
 *
 */
public class ChoiceActivity extends Activity {

    private static final ServiceClient CLIENT = ServiceClient.getInstance();

    /**
     * Set in onCreate and read by CardViewActivity.LogoutClickListener to finish this screen; it
     * holds the most recently created instance.
     */
    public static ChoiceActivity ACTIVITY = null;

    private LinearLayout choice;

    private Button backButton;

    private Button nextButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choice);

        ACTIVITY = this;

        backButton = (Button) findViewById(R.id.back_button);
        ButtonUtil.setupButton(backButton);

        nextButton = (Button) findViewById(R.id.next_button);
        ButtonUtil.setupButton(nextButton);

        final Button logoutButton = (Button) findViewById(R.id.logout_button);
        ButtonUtil.setupButton(logoutButton);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CLIENT.logout();

                // A new manager is enough to clear the stored card files.
                new CardViewManager(ChoiceActivity.this).clear();

                Intent intent = new Intent(ChoiceActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        this.choice = (LinearLayout) findViewById(R.id.choice);
        onNewIntent(getIntent());
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Clearing first stops repeated calls from adding the same buttons twice.
        choice.removeAllViews();

        // Expects a login response to be present, since its list is iterated directly; an empty
        // list leaves no buttons.
        final Response response = CLIENT.getLoginResponse();
        for (final ResponseItem item : response.getResponseList()) {
            Button button = new Button(this);
            ButtonUtil.setupButton(button);

            button.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            button.setText(item.getValue());

            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(ChoiceActivity.this, CardViewFrontActivity.class);
                    // The item's key is passed on and its value is the button label. This activity
                    // does not finish, so back from the card view returns here.
                    intent.putExtra(CardViewActivity.CHOICE_KEY, item.getKey());
                    startActivity(intent);
                }
            });

            choice.addView(button);
        }
    }
}
