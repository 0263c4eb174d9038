/*
 * Shows the ads-style reminder on each broadcast. The path is the same as the other timed
 * receivers: an overlay when allowed or before M, otherwise an offline notification.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import wordsearch.wordconnect.wordchallenge.englishwords.R;

public class MyReceiver7 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Receiver", " MyReceiver7 onReceive");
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
                    // Request code 7 gives its own PendingIntent; FLAG_UPDATE_CURRENT refreshes
                    // extras when the same code is reused.
                    NotificationUtils.showNotification(intent, context, false, 7, 1);
                }
            }else{
                createFloatView(context, intent);
            }

        }
    }

    private void createFloatView(Context context, Intent in){
        // Uses the ads layout, which makes WindowManagerUtils show offline text and, in French, a
        // 250 dp height.
        WindowManagerUtils.removeFloatView();
        WindowManagerUtils.showFloatView(context, R.layout.notification_ads_layout);
    }
}
