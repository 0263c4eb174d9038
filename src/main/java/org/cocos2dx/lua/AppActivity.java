package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import java.util.Locale;

/**
 * The app's launcher activity, which the reminders open. It records the screen density and the
 * device's language that the reminders read.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesHelper preferences = new PreferencesHelper(this);
        preferences.setInt("KEY_SCREEN_DENSITYDPI", Utils.getDensityDpi(this));
        boolean isFrench = Locale.FRENCH.getLanguage().equals(Locale.getDefault().getLanguage());
        preferences.setInt("KEY_LANGUAGE", isFrench ? Utils.LANGUAGE_FR : Utils.LANGUAGE_EN);
    }
}
