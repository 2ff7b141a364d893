/*
 * Shared base for the two card-side screens. It reads the selected choice from the starting intent
 * and owns the CardViewManager that holds the card files. It also offers helpers that subclasses
 * call to set up a WebView and show a card image in it. The Send button handler opens a chooser,
 * then an email or fax dialog, and hands the entered value to a ServiceTask that calls the shared
 * ServiceClient with the stored choice. Logout and the first back key press both clear the
 * manager's files before the screen closes, and both rely on onCreate having set manager and
 * choice.
 */
package com.zenrozo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.zenrozo.android.log.Log;
import com.zenrozo.android.service.client.ServiceClient;
import com.zenrozo.android.service.client.ServiceResponse;
import com.zenrozo.android.util.ButtonUtil;
import com.zenrozo.android.util.CardViewManager;
import com.zenrozo.android.util.ServiceTask;
import com.zenrozo.android.util.ToastUtil;
import com.zenrozo.claritycardsolution.R;

import java.io.File;
import java.io.IOException;

/**
 * 
 * This class was create for support common parts in activities.
 * 
 * Here are functionality:
 * 
 *  1. Logout Click Listener. LogoutClickListener.
 *  2. Handling of the back key.
 *  3. Send Email functionality.
 *  4. Send Fax functionality. 
 *  5. Setup WebView for card view.
 *  6. Set initial scale.
 *  7. Loads image from local storage.
 *  8. Do email validation.
 * 
 */
public abstract class CardViewActivity extends Activity implements View.OnClickListener {

	/**
	 * Intent extra key for the client's choice.
	 */
    public static final String CHOICE_KEY = "choice";

    private static final String EMAIL_ADDRESS_REGEX =
        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@" +
        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";

    /**
     * Logger.
     */
    protected static final Log LOG = Log.getInstance();


    /**
     * Common client instance.
     */
    protected static final ServiceClient CLIENT = ServiceClient.getInstance();

    /**
     * Common manager for card's files.
     */
    protected CardViewManager manager;

    /**
     * Client's choice passed from the previous activity.
     */
    protected String choice;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created per activity instance; the back key, logout and the subclasses' card loading all
        // use this manager.
        this.manager = new CardViewManager(this);
        // The starting intent must carry extras, since getExtras returns null otherwise. A missing
        // CHOICE_KEY leaves choice null, and that value is what the send tasks and the card fetch
        // pass to the client.
        choice = getIntent().getExtras().getString(CHOICE_KEY);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event, not auto-repeats, clears the card files and finishes the
        // activity; the event is still passed to the superclass afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
        	manager.clear();
            finish();
        }
        return super.onKeyDown(keyCode, event);
	}

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        final Activity activity = this;
        final Resources res = getResources();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(res.getString(R.string.send_card_title));

        // The order of this array sets the which index used below: 0 is email, 1 is fax.
        final CharSequence[] items = {res.getString(R.string.email_button), res.getString(R.string.fax_button)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	// Send Email
		    	if (which == 0) {
		    		// Email sending is offered only when the email_access boolean resource is
		    		// true; otherwise a toast explains and no dialog opens.
		    		if (res.getBoolean(R.bool.email_access)) {
		    	        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	        builder.setTitle(CardViewActivity.this.getResources().getString(R.string.email_title));
		    	        builder.setCancelable(true);

		    	        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
		    	        final View layout = inflater.inflate(R.layout.send_email_dialog, (ViewGroup) findViewById(R.id.layout_root));

		    	        builder.setView(layout);

		    	        final Button sendButton = (Button) layout.findViewById(R.id.sendButton);
		    	        ButtonUtil.setupButton(sendButton);

		    	        final Button closeButton = (Button) layout.findViewById(R.id.closeButton);
		    	        ButtonUtil.setupButton(closeButton);

		    	        // The dialog is shown before the button listeners are attached, but both
		    	        // happen in the same call on the UI thread, so no click can arrive in
		    	        // between.
		    	        final AlertDialog sendDialog = builder.create();
		    	        sendDialog.show();

		    	        sendButton.setOnClickListener(new View.OnClickListener() {
			    	        public void onClick(View v) {
			    	        	final EditText emailEditText = (EditText) layout.findViewById(R.id.emailEditText);
			    	        	final String email = emailEditText.getText().toString().trim();

			    	        	// On a mismatch the dialog stays open so the user can correct the
			    	        	// address.
			    	        	if (email.matches(EMAIL_ADDRESS_REGEX)) {
			    	        		new SendMailTask().execute(email);
			    	        		sendDialog.dismiss();
			    	        	} else {
			    	        		ToastUtil.showText(activity, "Incorrect Email");
			    	        	}
			    	        }
		    	        });

		                closeButton.setOnClickListener(new View.OnClickListener() {
		        		    public void onClick(View v) {
		        		    	sendDialog.cancel();
		        		    }
		        		});
		    		} else {
		    			ToastUtil.showText(activity, "You don't have access to send email");
		    		}
		    	// Send Fax
		    	} else if (which == 1) {
		    		// Fax follows the same steps as email, gated by the fax_access resource
		    		// instead.
		    		if (res.getBoolean(R.bool.fax_access)) {
		    			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	        builder.setTitle(res.getString(R.string.fax_title));
		    	        builder.setCancelable(true);

		    	        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
		    	        final View layout = inflater.inflate(R.layout.send_fax_dialog, (ViewGroup) findViewById(R.id.layout_root));

		    	        builder.setView(layout);

		    	        final Button sendButton = (Button) layout.findViewById(R.id.sendButton);
		    	        ButtonUtil.setupButton(sendButton);

		    	        final Button closeButton = (Button) layout.findViewById(R.id.closeButton);
		    	        ButtonUtil.setupButton(closeButton);

		    	        final AlertDialog sendDialog = builder.create();
		    	        sendDialog.show();

		    	        sendButton.setOnClickListener(new View.OnClickListener() {
			    	        public void onClick(View v) {
			    	        	final EditText faxEditText = (EditText) layout.findViewById(R.id.faxEditText);
			    	        	final String fax = faxEditText.getText().toString().trim();

			    	        	// The trimmed fax text is passed on as entered and the dialog
			    	        	// closes at once; SendFaxTask reports the result later.
			    	        	new SendFaxTask().execute(fax);
			    	        	sendDialog.dismiss();
			    	        }
		    	        });

		                closeButton.setOnClickListener(new View.OnClickListener() {
		        		    public void onClick(View v) {
		        		    	sendDialog.cancel();
		        		    }
		        		});
		    		} else {
		    			ToastUtil.showText(activity, "You don't have access to send fax");
		    		}
		    	}
		    }
		});

        // Cancel closes the chooser without sending anything.
        builder.setNegativeButton(res.getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.cancel();
		    }
		});

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Setup WebView with some configs.
     * 
     * @param webView - target WebView
     */
    protected static void setupWebView(final WebView webView) {
        // Built-in zoom lets the user pinch the card image, and the transparent background lets
        // the surrounding layout show around it.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Caching is off, so when the same file path is loaded again the WebView reads it from
        // storage rather than from a cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Calculate appropriate initial scale depended on screen size.
     * 
     * @param bitmap - source image
     * @return initial scale
     */
    @SuppressWarnings("deprecation")
	protected int getInitialScale(final Bitmap bitmap) {
        // A missing or undecodable image gives 0, the WebView's default scale.
        if (bitmap == null) {
            return 0;
        }

        // The deprecated Display width and height are in pixels. The usable height is the display
        // height minus a fixed 120 before the image is fitted.
        Display d = ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int vW = d.getWidth();
        int vH = d.getHeight() - 40 - 80;
        int bW = bitmap.getWidth();
        int bH = bitmap.getHeight();

        float w = vW / (float) bW;
        float h = vH / (float) bH;
        // The smaller ratio fits the whole image on screen and is turned into a percentage for
        // WebView.setInitialScale. Example: a 480x800 display leaves 480x680; a 1000x1000 image
        // gives ratios 0.48 and 0.68, so 48, and the method returns 47.
        float minScale = ((w > h) ? h : w) * 100;

        // One percent is subtracted after rounding, so the image is scaled just under the exact
        // fit.
        return Math.round(minScale) - 1;
    }

    /**
     * Loads image from local storage to WebView. 
     * 
     * @param webView - target WebView
     * @param file - source file
     */
    protected void loadImage(final WebView webView, final File file) {
        // Clears cached resources first, so an updated card file with the same name is not shown
        // from the cache.
        webView.clearCache(true);

        String name = file.getName();
        String absolutePath = file.getAbsolutePath();
        // Takes the directory part of the path with its trailing separator; for example,
        // /data/files/front.png gives /data/files/. It becomes the base URL, so the bare file name
        // in the img tag resolves to this file.
        String base = absolutePath.substring(0, absolutePath.lastIndexOf(name));

        // The full-size table and the middle-aligned cell centre the image vertically, the center
        // tag centres it horizontally, and the zero body margin removes the page border.
        String data = "<html>" + "<head>" + "<style>body { margin:0;}"
				+ "#header {width:100%;height:100%;display:table;}"
				+ "#banners {display:table-cell;vertical-align:middle;}"
				+ "#banners span {display:block;}" + "</style>" + "</head>"
				+ "<body>"
				+ "<div id=\"header\">" + "<div id=\"banners\">"
				+ "<span><center>" + "<img src=\"" + name + "\" />"
				+ "</center></span>" + "</div>" + "</div>" + "</body>"
				+ "</html>";

        // BitmapFactory.decodeFile returns null for a file it cannot decode, which getInitialScale
        // takes as the default scale.
        int initialScale = getInitialScale(BitmapFactory.decodeFile(file.getAbsolutePath()));

        webView.setInitialScale(initialScale);
        // The empty last argument is the history URL.
        webView.loadDataWithBaseURL("file://" + base, data, "text/html", "utf-8", "");
    }

    /**
     * Listener of logout functionality. All actions including in this listener.
     */
    protected class LogoutClickListener implements View.OnClickListener {
        /**
         * Ends the session and removes the card files. It then finishes the choice screen if one
         * has registered itself in ChoiceActivity.ACTIVITY, opens the login screen and finishes
         * this activity, so neither screen stays behind the login.
         */
        public void onClick(View v) {
            CLIENT.logout();

            CardViewActivity.this.manager.clear();

            if (ChoiceActivity.ACTIVITY != null) {
                ChoiceActivity.ACTIVITY.finish();
            }

            Intent intent = new Intent(CardViewActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * ServiceTask for sending email.
     */
    private class SendMailTask extends ServiceTask<String, Object> {

    	public SendMailTask() {
            // The string is the progress message handed to ServiceTask.
            super(CardViewActivity.this, "Sending Email...");
        }

        @Override
        protected void exec(String... params) throws IOException, Exception {
        	final String email = params[0];
            // Stores the client's reply in the inherited response field; the email is sent for the
            // choice this activity was started with.
            this.response = CLIENT.sendEmail(choice, email);
        }

        @Override
        protected void onResponse(ServiceResponse response) {
        	final String status = response.getResponse().getStatus();
            // Putting the constant first means a null status is reported as an error instead of
            // throwing; any status other than OK is shown to the user.
            if (!("OK".equals(status))) {
            	ToastUtil.showText(CardViewActivity.this, "Error: " + status);
            } else {
            	ToastUtil.showText(CardViewActivity.this, "Card has been sent to Email");
            }
        }
    }

    /**
     * ServiceTask for sending fax.
     */
    private class SendFaxTask extends ServiceTask<String, Object> {

    	public SendFaxTask() {
            super(CardViewActivity.this, "Sending Fax...");
        }

        @Override
        protected void exec(String... params) throws IOException, Exception {
        	final String fax = params[0];
            // Same flow as SendMailTask, but it passes the fax number to sendFax.
            this.response = CLIENT.sendFax(choice, fax);
        }

        @Override
        protected void onResponse(ServiceResponse response) {
        	final String status = response.getResponse().getStatus();
            if (!("OK".equals(status))) {
            	ToastUtil.showText(CardViewActivity.this, "Error: " + status);
            } else {
            	ToastUtil.showText(CardViewActivity.this, "Card has been sent to Fax");
            }
        }
    }
}
