/*
 * Builds and posts a standard reminder notification that opens AppActivity when tapped. The app
 * name, text and play wording come from Utils, using the language stored under KEY_LANGUAGE
 * (English when unset).
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import wordsearch.wordconnect.wordchallenge.englishwords.R;

public class NotificationUtils {
    /**
     * Posts the fallback notification used when overlays are not allowed. isOnline picks online
     * text with one large icon; otherwise it picks offline text with the other.
     */
    public static void showNotification(Intent in, Context context, boolean isOnline, int requestCode, int notifyId){
        int languageType = new PreferencesHelper(context).getInt("KEY_LANGUAGE", Utils.LANGUAGE_EN);
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent playIntent = new Intent(context, AppActivity.class);
        // Forwards the broadcast's "id" extra (null if absent) and tags the launch with type
        // "notification".
        playIntent.putExtra("id", in.getStringExtra("id"));
        playIntent.putExtra("type", "notification");
        // With FLAG_UPDATE_CURRENT, a later call with the same requestCode replaces the extras of
        // the existing PendingIntent rather than creating a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, playIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(Utils.getAppName(languageType))
                .setContentText(context.getString(isOnline ? Utils.getOnlineNotifyContent(languageType) : Utils.getOfflineNotifyContent(languageType)))
                .setSmallIcon(R.mipmap.ic_notify)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), isOnline? R.drawable.tuisongtubiao3 : R.drawable.tuisongtubiao1))
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
        .setAutoCancel(true);
        // Every shown caller passes notifyId 1, so a new post replaces the previous reminder
        // rather than adding another.
        manager.notify(notifyId, builder.build());
    }
}
