/*
 * Wraps an AsyncTask so that a progress dialog shows from onPreExecute until onPostExecute
 * dismisses it, and only then hands the result to the subclass's postExecute. Subclasses supply
 * doInBackground and postExecute. A subclass that overrides onPostExecute without calling this
 * version leaves the dialog on screen.
 */
package com.zenrozo.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * AsyncTask that shows a progress dialog with its message while it runs, and hands the result to
 * postExecute once the dialog is dismissed.
 */
@SuppressWarnings("deprecation")
public abstract class ProgressTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected final Context context;

    private final ProgressDialog dialog;

    public ProgressTask(Context context) {
        this(context, null);
    }

    public ProgressTask(Context context, String message) {
        this.context = context;

        dialog = new ProgressDialog(context);
        // Not cancellable, so the back key cannot dismiss the dialog while the task is still
        // running.
        dialog.setCancelable(false);
        dialog.setMessage(message);
    }

    protected abstract void postExecute(Result result);

    @Override
    protected void onPreExecute() {
        dialog.show();
    }

    @Override
    protected void onPostExecute(Result result) {
        dialog.dismiss();

        postExecute(result);
    }
}
