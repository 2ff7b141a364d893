/*
 * A single shared logger that forwards messages to android.util.Log under one fixed tag. Each
 * level has three overloads: a message alone, a message with a throwable, and a throwable alone
 * whose own message is used as the text.
 */
package com.zenrozo.android.log;

public class Log {
    private static final Log INSTANCE = new Log();

    /**
     * Every entry from every level uses this tag, so filtering logcat by it shows all of this
     * logger's output and nothing else.
     */
    private static final String TAG = "Clarity";

    public static Log getInstance() {
        return INSTANCE;
    }

    /**
     * The private constructor makes INSTANCE the only object; callers reach it through
     * getInstance().
     */
    private Log() {
    }

    public void info(final String msg) {
        android.util.Log.i(TAG, msg);
    }

    public void info(final String msg, final Throwable tr) {
        android.util.Log.i(TAG, msg, tr);
    }

    public void info(final Throwable tr) {
        // Reads tr.getMessage() before logging, so passing a null throwable throws
        // NullPointerException and nothing is logged; the same holds for the other throwable-only
        // overloads.
        android.util.Log.i(TAG, tr.getMessage(), tr);
    }

    public void debug(final String msg) {
        android.util.Log.d(TAG, msg);
    }

    public void debug(final String msg, final Throwable tr) {
        android.util.Log.d(TAG, msg, tr);
    }

    public void debug(final Throwable tr) {
        android.util.Log.d(TAG, tr.getMessage(), tr);
    }

    public void warn(final String msg) {
        android.util.Log.w(TAG, msg);
    }

    public void warn(final String msg, final Throwable tr) {
        android.util.Log.w(TAG, msg, tr);
    }

    public void warn(final Throwable tr) {
        android.util.Log.w(TAG, tr.getMessage(), tr);
    }

    public void error(final String msg) {
        android.util.Log.e(TAG, msg);
    }

    public void error(final String msg, final Throwable tr) {
        android.util.Log.e(TAG, msg, tr);
    }

    public void error(final Throwable tr) {
        android.util.Log.e(TAG, tr.getMessage(), tr);
    }

    public void verbose(final String msg) {
        android.util.Log.v(TAG, msg);
    }

    public void verbose(final String msg, final Throwable tr) {
        android.util.Log.v(TAG, msg, tr);
    }

    public void verbose(final Throwable tr) {
        android.util.Log.v(TAG, tr.getMessage(), tr);
    }
}
