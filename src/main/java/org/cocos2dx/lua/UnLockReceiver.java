/*
 * On screen unlock, shows a play reminder at most once per time window: hours 12 to 19 check
 * KEY_SHOWED_AT_TWELVE, and every other hour checks KEY_SHOWED_AT_EIGHT. The flag is set after
 * showing. MyReceiver and MyReceiver2 clear one flag each time they fire, which makes the unlock
 * reminder available again. Display follows the same overlay-permission choice as the timed
 * receivers, but the fallback here is a custom heads-up notification.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;

import wordsearch.wordconnect.wordchallenge.englishwords.R;

public class UnLockReceiver extends BroadcastReceiver {
    /**
     * Reassigned from the system service on each createNotification call.
     */
    private NotificationManager manager;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        // Any other action reaching this receiver is ignored.
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            //get current time
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            Log.i("Receiver", "unLock screen current time "+ hour);
            boolean showedToday = false;
            // Example: at 13:00 the twelve flag decides; at 21:00 or 07:00 the eight flag does.
            if (hour >= 12 && hour < 20){
                showedToday = new PreferencesHelper(context).getBoolean("KEY_SHOWED_AT_TWELVE", false);
            }else {
                showedToday = new PreferencesHelper(context).getBoolean("KEY_SHOWED_AT_EIGHT", false);
            }
            Log.i("Receiver", " show or not "+ showedToday);
            if(!showedToday){
                showNotification(context, intent);

                // The same hour test picks which flag to set, whichever display path ran.
                if (hour >= 12 && hour < 20)
                    new PreferencesHelper(context).setBoolean("KEY_SHOWED_AT_TWELVE", true);
                else
                    new PreferencesHelper(context).setBoolean("KEY_SHOWED_AT_EIGHT", true);
            }

        }
    }

    private void showNotification(Context context, Intent intent){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            createFloatView(context, intent);
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {
                    createFloatView(context, intent);
                } else {
                    createNotification(context, intent);
                }
            }else{
                createFloatView(context, intent);
            }

        }
    }

    private void createNotification(Context context, Intent intent){
        // A stored density of 0 (never saved) selects the normal layout; only values above
        // DENSITY_XXHIGH (480) take the large one.
        int densityDpi =  new PreferencesHelper(context).getInt("KEY_SCREEN_DENSITYDPI", 0);
        RemoteViews headsUpView = new RemoteViews(context.getPackageName(), densityDpi > DisplayMetrics.DENSITY_XXHIGH ? R.layout.notification_play_layout_large : R.layout.notification_play_layout);
        int languageType =  new PreferencesHelper(context).getInt("KEY_LANGUAGE", Utils.LANGUAGE_EN);

        // In English the text is picked at random, so the builder's content text below, from a
        // separate call, may differ from the heads-up text.
        headsUpView.setTextViewText(R.id.notify_content_txv, context.getString(Utils.getOnlineNotifyContent(languageType)));
        headsUpView.setTextViewText(R.id.notify_title_txv, Utils.getAppName(languageType));
        headsUpView.setTextViewText(R.id.notify_close_txv, Utils.getCloseStr(languageType));
        headsUpView.setTextViewText(R.id.notify_play_btn, Utils.getPlayStr(languageType));

        manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent playIntent = new Intent(context, AppActivity.class);
        playIntent.putExtra("id", intent.getStringExtra("id"));
        playIntent.putExtra("type", "notification");
        // Request code 1 matches MyReceiver's fallback, so both share one PendingIntent whose
        // extras are updated on each post.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(Utils.getAppName(languageType))
                .setContentText(context.getString(Utils.getOnlineNotifyContent(languageType)))
                .setSmallIcon(R.mipmap.ic_notify)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.tuisongtubiao3))
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        Notification notification = builder.build();
        // Always true when reached from showNotification, which calls createNotification only on M
        // and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            notification.priority = Notification.PRIORITY_MAX;
            notification.headsUpContentView = headsUpView;
        }

        // Id 1 is shared with NotificationUtils callers, so this replaces any reminder they
        // posted.
        manager.notify(1, notification);
    }

    private void createFloatView(Context context, Intent in){
        Log.i("Receiver", " showFloatView ");
        WindowManagerUtils.removeFloatView();
        WindowManagerUtils.showFloatView(context, R.layout.notification_play_layout);
    }
}
