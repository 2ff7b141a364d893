/*
 * Launches the app's first screen and prints its class and title, then the text and hint of every
 * text view, walking the content view tree depth first.
 */
package com.zenrozo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start: starts the service stand-in and, under Robolectric, the manifest's launcher
 * activity, then prints what its screen shows. Not a test; surefire runs it only when named.
 */
public class AppStart extends AppRun {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Started " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons, check boxes and edit texts all extend TextView, so they print here too; a
            // null hint prints as empty.
            System.out.println("  " + view.getClass().getSimpleName() + " text=\"" + text.getText()
                    + "\" hint=\"" + (text.getHint() == null ? "" : text.getHint()) + "\"");
        } else if (view instanceof ViewGroup) {
            // Only view groups recurse; any other kind of view prints nothing.
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
