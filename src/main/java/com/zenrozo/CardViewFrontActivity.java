/*
 * Shows the front side of the selected card in a WebView, with logout, send and view-back buttons.
 * This is the screen ChoiceActivity opens first. onCreate starts a background task that updates
 * the card files through the shared manager if needed and then displays the front file. Going to
 * the back side, by button or fling, passes the same choice to CardViewBackActivity and finishes
 * this activity.
 */
package com.zenrozo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.zenrozo.android.util.ButtonUtil;
import com.zenrozo.android.util.ToastUtil;
import com.zenrozo.claritycardsolution.R;

import java.io.IOException;

/**
 * 
 * This class was create for showing frontside of the card. 
 *
 */
public class CardViewFrontActivity extends CardViewActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.card_front);

        final Button logoutButton = (Button) findViewById(R.id.logout_button);
        ButtonUtil.setupButton(logoutButton);
        logoutButton.setOnClickListener(new LogoutClickListener());

        final Button sendButton = (Button) findViewById(R.id.send_button);
        ButtonUtil.setupButton(sendButton);
        sendButton.setOnClickListener(this);

        final Button viewBackButton = (Button) findViewById(R.id.view_back_button);
        ButtonUtil.setupButton(viewBackButton);
        viewBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startBack();
            }
        });

        final WebView webImage = (WebView) findViewById(R.id.webimage);
        CardViewActivity.setupWebView(webImage);

        // The background task refreshes card files only when the manager asks for it. Failures are
        // logged and shown, and no image is loaded.
        new AsyncTask<String, Integer, Boolean>() {

            // Tied to this activity so it appears over the front view; set non-cancelable before
            // it is shown, so the user waits for the fetch.
            private final ProgressDialog dialog = new ProgressDialog(CardViewFrontActivity.this);

            @Override
            protected Boolean doInBackground(String... params) {
                if (manager.isNeedUpdate()) {
                    try {
                        // Executes in the background thread. The reply for the current choice is
                        // stored by the manager, which later supplies the front file.
                        manager.update(CLIENT.choice(choice).getResponse());
                    } catch (IOException e) { LOG.error(e); return false; }
                }

                return true;
            }

            @Override
            protected void onPostExecute(final Boolean result) {
                try {
                    // Dismiss failures are swallowed so the outcome is still processed.
                    dialog.dismiss();
                } catch (Exception ignored) {}

                if (result) {
                    // On success the front file is loaded into the WebView; on failure a toast is
                    // shown and the view stays empty.
                    loadImage(webImage, manager.getFrontFile());
                } else {
                    ToastUtil.showText(CardViewFrontActivity.this, "Couldn't connect to server");
                }
            }

            @Override
            protected void onPreExecute() {
                dialog.setCancelable(false);
                dialog.setMessage("Processing PDFs...");
                dialog.show();
            }
        }.execute();
    }

    /**
     * Start Back card view activity
     */
    private void startBack() {
        Intent intent = new Intent(this, CardViewBackActivity.class);
        // The next activity needs the choice extra in its onCreate. This activity finishes, so
        // back does not return to it.
        intent.putExtra(CardViewActivity.CHOICE_KEY, choice);
        startActivity(intent);
        finish();
    }

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		final float startX = e1.getX();
		final float endX = e2.getX();

		// The side switches when the absolute horizontal velocity is over 400 pixels per second
		// and the x position changed. For example, velocityX 500 with x moving from 50 to 260
		// opens the back side.
		if (Math.abs(velocityX) > 400 && startX != endX) {
			startBack();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The other callbacks are empty or return false, so those events are not consumed.
	 */
	public void onLongPress(MotionEvent e) {}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
