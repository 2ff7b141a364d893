/*
 * Tests the card screens after logging in as member 10001. The front and back are downloaded,
 * rendered to PNG files in the app's files directory and shown in a WebView. Buttons and fast
 * flings flip between the sides, while the back key and logout delete the files. Every test goes
 * through logIn and openCard, so a login failure shows up in all of them.
 */
package com.zenrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zenrozo.android.service.client.ServiceClient;
import com.zenrozo.claritycardsolution.R;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class CardTest extends AppRun {

    /**
     * Kept so that logoutFromTheCardOpensTheLogin can check that the choice screen finishes as
     * well.
     */
    private ChoiceActivity choice;

    /** Logs in and taps the member's first card. */
    private CardViewFrontActivity front() throws Exception {
        choice = logIn();
        return openCard(choice, 0);
    }

    private static ShadowWebView.LoadDataWithBaseURL loaded(Activity card) {
        // The last HTML loaded into the card's WebView, or null when nothing was loaded.
        return shadowOf((WebView) card.findViewById(R.id.webimage)).getLastLoadDataWithBaseURL();
    }

    @Test
    public void frontShowsTheRenderedCard() throws Exception {
        CardViewFrontActivity front = front();

        for (String name : new String[] {"front.png", "back.png"}) {
            Bitmap png = BitmapFactory.decodeFile(front.getFileStreamPath(name).getPath());
            // the stand-in's card page is 243 x 153 points, rendered at twice its size
            assertEquals(486, png.getWidth());
            assertEquals(306, png.getHeight());
            // At double size, pixel 8,8 falls on the border that the service draws 4 points in.
            // Alpha is forced to full so that only the colour is compared, and it must not be
            // white.
            assertNotEquals(Color.WHITE, png.getPixel(8, 8) | 0xFF000000);
        }
        assertTrue(loaded(front).data.contains("<img src=\"front.png\" />"));
        // The base URL is the files directory with a trailing slash, so the relative front.png
        // resolves to the saved file.
        assertEquals("file://" + front.getFilesDir() + "/", loaded(front).baseUrl);
    }

    @Test
    public void aCardThatCannotBeFetchedIsNotShown() throws Exception {
        choice = logIn();
        // Stopping the service after login makes the card download fail while the choice screen is
        // already shown.
        service.stop();

        CardViewFrontActivity front = openCard(choice, 0);
        // A failed download loads no HTML at all, and the user sees the connection toast instead.
        assertNull(loaded(front));
        assertEquals("Couldn't connect to server", ShadowToast.getTextOfLatestToast());

        front.findViewById(R.id.view_back_button).performClick();
        // The back screen opened from a failed front loads nothing either.
        assertNull(loaded(next(front, CardViewBackActivity.class)));
    }

    @Test
    public void aFileTheServiceDoesNotHaveIsAnError() throws Exception {
        // Resolving an absolute path against the configured endpoint keeps its scheme, host and
        // port.
        String missing = new URL(new URL(System.getProperty("clarity.endpoint")), "/cards/none/front.pdf").toString();

        // The service answers this path with 404, which must surface as an IOException.
        assertThrows(IOException.class, () -> ServiceClient.getInstance().getInputStream(missing));
        // the client's one connection is free again: the next card still downloads
        assertNotNull(loaded(front()));
    }

    @Test
    public void buttonsFlipBetweenTheSides() throws Exception {
        CardViewFrontActivity front = front();
        File png = front.getFileStreamPath("back.png");
        // Sets a known timestamp; if the back screen rewrote the file, the timestamp would change.
        png.setLastModified(1000);

        front.findViewById(R.id.view_back_button).performClick();
        CardViewBackActivity back = next(front, CardViewBackActivity.class);
        // Flipping finishes the front screen instead of stacking the back on top of it.
        assertTrue(front.isFinishing());
        // The card key travels in the intent under CHOICE_KEY, from the front to the back and back
        // again.
        assertEquals("10001-MED", back.getIntent().getStringExtra(CardViewActivity.CHOICE_KEY));
        assertTrue(loaded(back).data.contains("<img src=\"back.png\" />"));
        // shown from the file that the front screen made: no new download
        assertEquals(1000, png.lastModified());

        back.findViewById(R.id.view_front_button).performClick();
        assertEquals("10001-MED", next(back, CardViewFrontActivity.class).getIntent().getStringExtra(CardViewActivity.CHOICE_KEY));
    }

    private static void swipe(View view, long millis) {
        // All three events share down time t, and their event times are offsets from it.
        long t = SystemClock.uptimeMillis();
        // Each swipe moves 300 pixels to the left along y 300; only its duration differs between
        // calls.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, 250, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void aFastFlingFlipsTheCard() throws Exception {
        CardViewFrontActivity front = front();
        View card = front.findViewById(R.id.webimage);

        // Covering the distance in three seconds is too slow to count as a fling, so the front
        // stays open.
        swipe(card, 3000);
        assertFalse(front.isFinishing());

        // The same distance in 100 ms is fast enough to flip to the back.
        swipe(card, 100);
        assertTrue(front.isFinishing());
        next(front, CardViewBackActivity.class);
    }

    @Test
    public void backKeyDeletesTheCardAndCloses() throws Exception {
        CardViewFrontActivity front = front();

        // Calls the handler directly instead of dispatching the key, so only the activity's own
        // onKeyDown runs.
        front.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(front.isFinishing());
        assertFalse(front.getFileStreamPath("front.png").exists());
        assertFalse(front.getFileStreamPath("back.png").exists());
    }

    @Test
    public void logoutFromTheCardOpensTheLogin() throws Exception {
        CardViewFrontActivity front = front();

        front.findViewById(R.id.logout_button).performClick();

        // Logging out from the card also finishes the choice screen behind it.
        assertTrue(choice.isFinishing());
        assertTrue(front.isFinishing());
        assertFalse(front.getFileStreamPath("front.png").exists());
        assertFalse(front.getFileStreamPath("back.png").exists());
        // The login screen is started by the front screen, not by the choice screen.
        next(front, LoginActivity.class);
    }
}
