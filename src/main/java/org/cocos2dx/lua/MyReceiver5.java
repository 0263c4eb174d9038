/*
 * Shows the ads-style reminder on each broadcast, with no preference writes. The overlay is used
 * when permitted, or always before M; otherwise an offline-text notification is posted.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import wordsearch.wordconnect.wordchallenge.englishwords.R;

public class MyReceiver5 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Receiver", " MyReceiver5 onReceive");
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
                    // Request code 5 keeps a separate PendingIntent, but id 1 replaces any
                    // notification already posted with that id.
                    NotificationUtils.showNotification(intent, context, false, 5, 1);
                }
            }else{
                createFloatView(context, intent);
            }

        }
    }

    private void createFloatView(Context context, Intent in){
        // The previous overlay must be removed before the static reference is overwritten.
        WindowManagerUtils.removeFloatView();
        WindowManagerUtils.showFloatView(context, R.layout.notification_ads_layout);
    }
}
