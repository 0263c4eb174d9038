/*
 * Shows the ads-style reminder on each broadcast. It draws an overlay when permitted (always
 * before M) and posts an offline notification otherwise.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import wordsearch.wordconnect.wordchallenge.englishwords.R;

public class MyReceiver9 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Receiver", " MyReceiver9 onReceive");
        showNotification(context, intent);
    }

    private void showNotification(Context context, Intent intent){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            createFloatView(context, intent);
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {
                    createFloatView(context, intent);
                } else {
                    // Request code 9 and shared notification id 1, so this replaces a previous
                    // reminder instead of stacking.
                    NotificationUtils.showNotification(intent, context, false, 9, 1);
                }
            }else{
                createFloatView(context, intent);
            }

        }
    }

    private void createFloatView(Context context, Intent in){
        // Clears the prior overlay, then inflates the ads layout.
        WindowManagerUtils.removeFloatView();
        WindowManagerUtils.showFloatView(context, R.layout.notification_ads_layout);
    }
}
