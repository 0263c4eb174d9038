/*
 * Handles a broadcast by marking the twelve-o'clock reminder as shown, clearing the eight-o'clock
 * flag, and then showing a play reminder. Before M it always draws the floating view. From M on it
 * draws that view only if overlay permission is granted, and otherwise posts a notification.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import wordsearch.wordconnect.wordchallenge.englishwords.R;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Receiver", " MyReceiver onReceive");
        // UnLockReceiver reads these flags to skip its own reminder in hours 12 to 19 (twelve
        // flag) or in the other hours (eight flag).
        new PreferencesHelper(context).setBoolean("KEY_SHOWED_AT_TWELVE", true);
        new PreferencesHelper(context).setBoolean("KEY_SHOWED_AT_EIGHT", false);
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
                    // Online text, request code 1, notification id 1.
                    NotificationUtils.showNotification(intent, context, true, 1, 1);
                }
            }else{
                createFloatView(context);
            }

        }
    }
    private void createFloatView(Context context){
        // Removing first keeps a single overlay, since WindowManagerUtils holds only the last
        // view.
        WindowManagerUtils.removeFloatView();
        WindowManagerUtils.showFloatView(context, R.layout.notification_play_layout);
    }
}
