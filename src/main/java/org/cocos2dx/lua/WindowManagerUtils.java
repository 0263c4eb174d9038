/*
 * Draws one reminder as a system-alert overlay across the top of the screen, and removes it. The
 * WindowManager and the inflated view sit in static fields shared by every caller, so callers run
 * removeFloatView before showFloatView to take down the previous overlay. Close removes the
 * overlay. Play removes it and starts AppActivity in a new task.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import wordsearch.wordconnect.wordchallenge.englishwords.R;

public class WindowManagerUtils {
    private static WindowManager mWindowManager;
    private static View mFloatLayout;

    public static void showFloatView(Context context, int resId){
        Log.i("Receiver", " showFloatView ");
        int languageType =  new PreferencesHelper(context).getInt("KEY_LANGUAGE", Utils.LANGUAGE_EN);
        boolean isFromAds = false;
        // The ads layout switches the content to offline text and sets the French height to 250
        // dp.
        if(resId == R.layout.notification_ads_layout){
            isFromAds = true;
        }
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //调整悬浮窗显示的停靠位置为左侧置顶
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        wmParams.x = 0;
        wmParams.y = 0;

        //设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height in dp: French ads 250, French play 230, English 200. Example: French play at
        // density 2.0 gives 460 px.
        wmParams.height = Utils.dp2px(context, languageType == Utils.LANGUAGE_FR ? (isFromAds ? 250 : 230) : 200);

        // The inflated layout must contain all four ids set below, or findViewById returns null
        // and setText throws.
        mFloatLayout = LayoutInflater.from(context).inflate(resId, null);

        ((TextView) mFloatLayout.findViewById(R.id.notify_content_txv)).setText(isFromAds ? Utils.getOfflineNotifyContent(languageType) : Utils.getOnlineNotifyContent(languageType));
        ((TextView) mFloatLayout.findViewById(R.id.notify_title_txv)).setText(Utils.getAppName(languageType));
        ((TextView) mFloatLayout.findViewById(R.id.notify_close_txv)).setText(Utils.getCloseStr(languageType));
        ((TextView) mFloatLayout.findViewById(R.id.notify_play_btn)).setText(Utils.getPlayStr(languageType));

        // A TYPE_SYSTEM_ALERT window needs overlay permission on M and later; the receivers check
        // canDrawOverlays before calling here.
        mWindowManager.addView(mFloatLayout, wmParams);

        mFloatLayout.findViewById(R.id.notify_close_txv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null checks stop a second tap from removing an already removed view.
                if (mWindowManager != null && mFloatLayout != null) {
                    mWindowManager.removeView(mFloatLayout);
                    mFloatLayout = null;
                }
            }
        });

        mFloatLayout.findViewById(R.id.notify_play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWindowManager != null && mFloatLayout != null) {
                    mWindowManager.removeView(mFloatLayout);
                    mFloatLayout = null;
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because the context comes from a receiver, not
                // an Activity.
                Intent intent = new Intent(context, AppActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Does nothing when no view has been shown, or after a button has cleared mFloatLayout.
     */
    public static void removeFloatView() {
        if (mWindowManager != null && mFloatLayout != null){
            Log.i("Receiver", " removeFloatView ");
            mWindowManager.removeView(mFloatLayout);
        }
    }
}
