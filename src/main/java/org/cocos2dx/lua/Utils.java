/*
 * Holds the English and French texts and string resource ids for reminders, returns them by
 * language code, and reads screen metrics. LANGUAGE_EN returns English, and any other code,
 * including unknown values, returns French. Notification texts are chosen at random from English
 * pools, while French has a single string for each kind.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import java.util.Random;

import wordsearch.wordconnect.wordchallenge.englishwords.R;

public class Utils {
    public static final String EN_PLAY = "PLAY";
    public static final String EN_CLOSE = "CLOSE";
    public static final String EN_APP_NAME = "Word Master";

    public static final String FR_PLAY = "Jouer";
    public static final String FR_CLOSE = "Fermer";
    public static final String FR_APP_NAME = "Maître du Mot";

    public static final int LANGUAGE_EN = 0;
    public static final int LANGUAGE_FR = 1;

    /**
     * Each English pool has four entries, and the random pickers draw from the array length, so
     * adding or removing entries needs no other change.
     */
    public static final int[] EN_NOTIFY_ONLINE_CONTENT_ARRAY = {R.string.notify_online_content1, R.string.notify_online_content2, R.string.notify_online_content3, R.string.notify_online_content4};
    public static final int[] EN_NOTIFY_OFFLINE_CONTENT_ARRAY = {R.string.notify_offline_content1, R.string.notify_offline_content2, R.string.notify_offline_content3, R.string.notify_offline_content4};

    public static final int FR_NOTIFY_ONLINE_CONTENT = R.string.fr_notify_online_content;
    public static final int FR_NOTIFY_OFFLINE_CONTENT = R.string.fr_notify_offline_content;

    /**
     * Reads metrics of the Activity's default display and logs the dpi with the scale factor;
     * UnLockReceiver later reads a density saved under KEY_SCREEN_DENSITYDPI.
     */
    public static int getDensityDpi(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.i("Utils", dm.densityDpi + " " + dm.density);
        return dm.densityDpi;
    }

    public static int getScreenWidth(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * For any language other than LANGUAGE_EN the single French resource is returned, whatever
     * index was drawn.
     */
    public static int getOnlineNotifyContent(int languageType){
        // Each call may pick a different line.
        int randomIndex = new Random().nextInt(EN_NOTIFY_ONLINE_CONTENT_ARRAY.length);
        return languageType == LANGUAGE_EN ? EN_NOTIFY_ONLINE_CONTENT_ARRAY[randomIndex] : FR_NOTIFY_ONLINE_CONTENT;
    }

    /**
     * Same selection as the online picker, drawn from the offline pool.
     */
    public static int getOfflineNotifyContent(int languageType){
        int randomIndex = new Random().nextInt(EN_NOTIFY_OFFLINE_CONTENT_ARRAY.length);
        return languageType == LANGUAGE_EN ? EN_NOTIFY_OFFLINE_CONTENT_ARRAY[randomIndex] : FR_NOTIFY_OFFLINE_CONTENT;
    }

    /**
     * Any code other than LANGUAGE_EN yields the French name.
     */
    public static String getAppName(int languageType){
        return languageType == LANGUAGE_EN ? EN_APP_NAME : FR_APP_NAME;
    }

    public static String getCloseStr(int languageType){
        return languageType == LANGUAGE_EN ? EN_CLOSE : FR_CLOSE;
    }
    public static String getPlayStr(int languageType){
        return languageType == LANGUAGE_EN ? EN_PLAY : FR_PLAY;
    }

    /**
     * Scales by the display density and truncates; example: 200 dp at density 3.0 gives 600 px,
     * and 230 dp at 2.75 gives 632.5, cast to 632.
     */
    public static int dp2px(Context context, float dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
