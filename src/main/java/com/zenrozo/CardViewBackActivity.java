/*
 * Shows the back side of the selected card in a WebView, with buttons to log out, send the card
 * and switch to the front side. During onCreate a background task refreshes the card files through
 * the shared manager when they need it, then loads the back file with the base class helper.
 * Switching sides, by button or by fling, starts CardViewFrontActivity with the same choice and
 * finishes this one.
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
 * This class was create for showing backside of the card. 
 *
 */
public class CardViewBackActivity extends CardViewActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener  {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.card_back);

        final Button logoutButton = (Button) findViewById(R.id.logout_button);
        ButtonUtil.setupButton(logoutButton);
        logoutButton.setOnClickListener(new LogoutClickListener());

        final Button sendButton = (Button) findViewById(R.id.send_button);
        ButtonUtil.setupButton(sendButton);
        sendButton.setOnClickListener(this);

        final Button viewFrontButton = (Button) findViewById(R.id.view_front_button);
        ButtonUtil.setupButton(viewFrontButton);
        viewFrontButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startFront();
            }
        });

        final WebView webImage = (WebView) findViewById(R.id.webimage);
        CardViewActivity.setupWebView(webImage);

        // Card files are fetched only when the manager reports they need an update. An IOException
        // is logged and shown, and no image is loaded.
        new AsyncTask<String, Integer, Boolean>() {

            // Built with this activity as context so it shows over this screen; it is made
            // non-cancelable in onPreExecute, so it stays up until the task ends.
            private final ProgressDialog dialog = new ProgressDialog(CardViewBackActivity.this);

            @Override
            protected Boolean doInBackground(String... params) {
                if (manager.isNeedUpdate()) {
                    try {
                        // Runs off the UI thread; the client's reply for this choice replaces the
                        // manager's card files.
                        manager.update(CLIENT.choice(choice).getResponse());
                    } catch (IOException e) { LOG.error(e); return false; }
                }

                return true;
            }

            @Override
            protected void onPostExecute(final Boolean result) {
                try {
                    // Any exception from dismissing is ignored, so the result below is still
                    // handled.
                    dialog.dismiss();
                } catch (Exception ignored) {}

                if (result) {
                    // The back file is read only after any update, so a freshly fetched file is
                    // the one shown.
                    loadImage(webImage, manager.getBackFile());
                } else {
                    ToastUtil.showText(CardViewBackActivity.this, "Couldn't connect to server");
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
     * Start Front card view activity
     */
    private void startFront() {
        Intent intent = new Intent(this, CardViewFrontActivity.class);
        // The choice is passed on because the next activity reads it in CardViewActivity.onCreate;
        // finishing this activity keeps only one card side open.
        intent.putExtra(CardViewActivity.CHOICE_KEY, choice);
        startActivity(intent);
        finish();
    }

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		final float startX = e1.getX();
		final float endX = e2.getX();

		// A fling switches sides only when horizontal speed exceeds 400 pixels per second and the
		// end x differs from the start. For example, velocityX -650 from x 300 to x 90 switches,
		// while a mostly vertical fling does not.
		if (Math.abs(velocityX) > 400 && startX != endX) {
			startFront();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The remaining gesture callbacks do nothing or return false, leaving those events unconsumed.
	 */
	public void onLongPress(MotionEvent e) {}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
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
