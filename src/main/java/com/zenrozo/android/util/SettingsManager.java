/*
 * Saves, reads and removes a member id and PIN in private shared preferences named Prefs.
 */
package com.zenrozo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsManager {

    private static final String PREFS_NAME = "Prefs";
    
    private static final String MEMBER_ID_KEY = "MemberId";
    private static final String PIN_KEY = "Pin";
    
    private final SharedPreferences settings;

    public SettingsManager(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    
    /**
     * Both values are written in one commit, which writes to storage before returning; its success
     * result is ignored.
     */
    public void saveCredentials(String memberId, String pin) {
        SharedPreferences.Editor editor = settings.edit();
        
        editor.putString(MEMBER_ID_KEY, memberId);
        editor.putString(PIN_KEY, pin);
        
        editor.commit();
    }
    
    /**
     * Null when nothing has been saved, or after deleteCredentials.
     */
    public String loadMemberId() {
        return settings.getString(MEMBER_ID_KEY, null);
    }

    public String loadPin() {
        return settings.getString(PIN_KEY, null);
    }
    
    /**
     * Both keys are removed in one edit, so neither value is left behind when the commit succeeds.
     */
    public void deleteCredentials() {
        SharedPreferences.Editor editor = settings.edit();
        
        editor.remove(PIN_KEY);
        editor.remove(MEMBER_ID_KEY);
        
        editor.commit();
    }


}
