/*
 * Shows a text as a short toast for the given context.
 */
package com.zenrozo.android.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
        super();
    }
    
    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}
