/*
 * A WebView that passes each touch event first to a GestureDetector whose gesture and double-tap
 * listeners are the hosting Context itself. The Context must therefore implement both
 * GestureDetector.OnGestureListener and OnDoubleTapListener; otherwise every constructor fails
 * with a ClassCastException.
 */
package com.zenrozo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ZoomFlipWebView extends WebView {
    private final GestureDetector gestureDetector;

    public ZoomFlipWebView(final Context context) {
        super(context);
        gestureDetector = new GestureDetector((GestureDetector.OnGestureListener) context);
        gestureDetector.setOnDoubleTapListener((GestureDetector.OnDoubleTapListener) context);
    }

    public ZoomFlipWebView(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector((GestureDetector.OnGestureListener) context);
        gestureDetector.setOnDoubleTapListener((GestureDetector.OnDoubleTapListener) context);
    }

    public ZoomFlipWebView(final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector((GestureDetector.OnGestureListener) context);
        gestureDetector.setOnDoubleTapListener((GestureDetector.OnDoubleTapListener) context);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // The short-circuit means that when the detector returns true, the WebView's own touch
        // handling never sees that event; only events the detector leaves unhandled reach super.
        return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
