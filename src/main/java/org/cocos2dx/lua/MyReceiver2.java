/*
 * Mirrors MyReceiver with the flags swapped: it marks the eight-o'clock reminder as shown and
 * clears the twelve-o'clock flag, so UnLockReceiver skips the unlock reminder outside hours 12 to
 * 19. It then draws the play overlay, or posts a notification on M and later when overlay
 * permission is missing.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import wordsearch.wordconnect.wordchallenge.englishwords.R;

public class MyReceiver2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Receiver", " MyReceiver2 onReceive");

        // Setting one flag and clearing the other reopens the opposite time window.
        new PreferencesHelper(context).setBoolean("KEY_SHOWED_AT_EIGHT", true);
        new PreferencesHelper(context).setBoolean("KEY_SHOWED_AT_TWELVE", false);
        showNotification(context, intent);
    }

    private void showNotification(Context context, Intent intent){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            createFloatView(context);
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {
                    createFloatView(context);
                } else {
                    // Request code 2 keeps this PendingIntent apart from the one MyReceiver
                    // creates with code 1.
                    NotificationUtils.showNotification(intent, context, true, 2, 1);
                }
            }else{
                createFloatView(context);
            }

        }
    }
    private void createFloatView(Context context){
        // Drops any earlier overlay before adding the new one.
        WindowManagerUtils.removeFloatView();
        WindowManagerUtils.showFloatView(context, R.layout.notification_play_layout);
    }
}
