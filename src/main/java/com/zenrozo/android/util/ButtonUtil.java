/*
 * Styles a button from app colour resources, setting the title colour for its text and tinting its
 * background.
 */
package com.zenrozo.android.util;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.widget.Button;

import com.zenrozo.claritycardsolution.R;

public final class ButtonUtil {

    private ButtonUtil() {
        super();
    }
    
    public static void setupButton(Button button) {
        Resources r = button.getContext().getResources();
        
        button.setTextColor(r.getColor(R.color.button_title));
        
        // MULTIPLY mixes the colour into the existing background drawable's pixels rather than
        // replacing them.
        button.getBackground().setColorFilter(r.getColor(R.color.button_background), PorterDuff.Mode.MULTIPLY);
    }

}
