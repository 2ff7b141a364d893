/*
 * Base for the app's Robolectric tests. Each test gets a freshly started card service over HTTP
 * and a paused executor for AsyncTasks, so background work runs only when runTasks is called. The
 * helpers chain together: launch and next lead into startActivity, which ends with runTasks so
 * that a screen's tasks have finished before any assertion. logIn, openCard and login build on
 * these for the common paths.
 */
package com.zenrozo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenrozo.android.service.client.ServiceClient;
import com.zenrozo.claritycardsolution.R;
import com.zenrozo.stub.CardServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app from its launcher activity against the service stand-in, with the app's own
 * AsyncTasks run on demand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

    protected CardServiceStub service;

    /**
     * Paused, so started tasks queue up instead of running; runTasks drains them.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void startService() throws Exception {
        service = CardServiceStub.start();
        // Sends every AsyncTask started during the test to the paused executor, so each one waits
        // for runTasks.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // The client is one shared instance that outlives a single test, so a login left over from
        // an earlier test is dropped first. LoginTest shows that after logout a card request is
        // refused.
        ServiceClient.getInstance().logout();
    }

    @After
    public void stopService() {
        service.stop();
        // Discards tasks that were queued but never run, so they cannot leak into the next test.
        tasks.shutdownNow();
    }

    /** Runs the started tasks and what they post back to the main thread. */
    protected void runTasks() {
        // A result posted to the main looper may start another task, so the loop repeats until a
        // pass runs none; the final idle handles what the last batch posted.
        while (tasks.runAll() > 0) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher activity of the manifest, started. */
    protected Activity launch() throws Exception {
        // A bare Activity serves only to reach the package manager, which reads the launcher
        // intent from the merged manifest.
        Intent intent = Robolectric.setupActivity(Activity.class).getPackageManager()
                .getLaunchIntentForPackage("com.zenrozo.claritycardsolution");
        return startActivity(intent);
    }

    /** Starts the activity that the intent names, as the system would. */
    protected Activity startActivity(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so any tasks it starts on
        // the way are queued before runTasks.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        runTasks();
        return activity;
    }

    /** Starts the activity that this one started last, and checks its kind. */
    protected <A extends Activity> A next(Activity from, Class<A> expected) throws Exception {
        // getNextStartedActivity consumes the intent, so each start can be followed only once. If
        // nothing was started, the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return expected.cast(startActivity(intent));
    }

    /** Logs in as member 10001 from the launcher and opens the choice screen. */
    protected ChoiceActivity logIn() throws Exception {
        Activity login = launch();
        // Member 10001 with PIN 1234 must exist in the service's member data for every test that
        // logs in.
        login(login, "10001", "1234");
        return next(login, ChoiceActivity.class);
    }

    /** Taps the card at index on the choice screen and opens its front. */
    protected CardViewFrontActivity openCard(ChoiceActivity choice, int index) throws Exception {
        ((LinearLayout) choice.findViewById(R.id.choice)).getChildAt(index).performClick();
        return next(choice, CardViewFrontActivity.class);
    }

    /** Fills in the login screen and taps Login. */
    protected void login(Activity login, String memberId, String pin) {
        ((EditText) login.findViewById(R.id.memberIdEditText)).setText(memberId);
        ((EditText) login.findViewById(R.id.pinCodeEditText)).setText(pin);
        login.findViewById(R.id.login_button).performClick();
        // Lets the login task and its callback finish before the caller checks toasts or the next
        // activity.
        runTasks();
    }
}
