/*
 * Robolectric tests for the reminder flow. Each test sends a broadcast and runs the main looper so
 * the receiver has already acted. It then checks three results: notifications through the shadow
 * NotificationManager, overlay windows through the shadow WindowManager, and the slot flags in the
 * reminder preferences. Time-dependent cases set the default time zone so that the local clock
 * reads a chosen hour. The overlay permission is granted through ShadowSettings. After each test,
 * any overlay left open is closed and the original zone is put back.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import wordsearch.wordconnect.wordchallenge.englishwords.R;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    /**
     * Captured when the test instance is built, before atHour changes it, so closeOverlay can put
     * the default zone back after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void closeOverlay() {
        // Clicking each leftover overlay's close button removes its window before the next test
        // looks at overlays().
        for (View view : overlays()) view.findViewById(R.id.notify_close_txv).performClick();
        TimeZone.setDefault(zone);
    }

    /** Sets the default time zone so that the local time is hour:30 now. */
    private static void atHour(int hour) {
        // The result is the zone offset that puts local time at hour:30. Trace: at 20:00 UTC, now
        // % day is 72,000,000 and hour 14 gives 52,200,000 - 72,000,000 + 172,800,000 =
        // 153,000,000, which % day is 66,600,000. Adding two days keeps the dividend non-negative,
        // since Java's % keeps its sign. An offset above half a day becomes 66,600,000 -
        // 86,400,000 = -19,800,000 (UTC-5:30, local 14:30), which keeps it within plus or minus
        // twelve hours. The half hour leaves a margin so the clock stays in that hour while the
        // test runs.
        long day = 24 * 3600000L;
        long offset = (hour * 3600000L + 1800000L - System.currentTimeMillis() % day + 2 * day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Runs the main looper's pending work so the broadcast is delivered and handled before the
        // caller asserts anything.
        ShadowLooper.idleMainLooper();
    }

    private void send(Class<?> receiver, String id) {
        // An explicit intent aimed at one receiver class; a null id simply leaves the extra as
        // null.
        send(new Intent(app, receiver).putExtra("id", id));
    }

    private void unlock() {
        // The broadcast the system sends when the user unlocks; the tests use it to trigger the
        // unlock reminder.
        send(new Intent(Intent.ACTION_USER_PRESENT));
    }

    /** The windows that show a reminder, leaving out an activity's window. */
    private List<View> overlays() {
        // Copied into a new list because removeIf changes it. Only views that hold a close button
        // count, so an activity's own window is filtered out.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews());
        views.removeIf(view -> view.findViewById(R.id.notify_close_txv) == null);
        return views;
    }

    private PreferencesHelper prefs() {
        return new PreferencesHelper(app);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private boolean isOneOf(CharSequence text, int[] ids) {
        // contentEquals compares characters, so styled text from a notification's extras matches
        // the plain string resource.
        for (int id : ids) if (app.getString(id).contentEquals(text)) return true;
        return false;
    }

    private int largeIconColor(Notification notification) {
        // Samples the pixel at 24,24 of the large icon. The online and offline reminders are told
        // apart by this colour, so the bitmap must be at least 25 pixels on each side.
        return ((BitmapDrawable) notification.getLargeIcon().loadDrawable(app)).getBitmap().getPixel(24, 24);
    }

    @Test
    public void unlockPostsHeadsUpNotification() {
        // At 14:30 an unlock posts notification id 1 with the heads-up play layout and online
        // text. Its tap intent is marked as coming from a notification.
        atHour(14);
        unlock();
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(R.layout.notification_play_layout, notification.headsUpContentView.getLayoutId());
        assertTrue(isOneOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT), Utils.EN_NOTIFY_ONLINE_CONTENT_ARRAY));
        assertEquals("notification", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("type"));
    }

    @Test
    public void unlockShowsOncePerSlotAndReceiversSwapTheFlags() {
        // At 12:30 the first unlock posts and a second unlock does not, so each slot shows once.
        // MyReceiver2 sets the eight flag, after which a 12:30 unlock posts again but a 20:30
        // unlock does not. MyReceiver then sets the twelve flag and a 20:30 unlock posts again.
        atHour(12);
        unlock();
        manager.cancelAll();
        unlock();
        assertEquals(0, shadowOf(manager).size());

        send(MyReceiver2.class, null);
        assertTrue(prefs().getBoolean("KEY_SHOWED_AT_EIGHT", false));
        manager.cancelAll();
        unlock();
        assertEquals(1, shadowOf(manager).size());
        manager.cancelAll();
        atHour(20);
        unlock();
        assertEquals(0, shadowOf(manager).size());

        send(MyReceiver.class, null);
        assertTrue(prefs().getBoolean("KEY_SHOWED_AT_TWELVE", false));
        manager.cancelAll();
        unlock();
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void unlockIgnoresOtherActionsAndNullIntent() {
        // An explicit intent with the screen-on action, and a direct call with a null intent:
        // neither may post a notification or open an overlay.
        send(new Intent(app, UnLockReceiver.class).setAction(Intent.ACTION_SCREEN_ON));
        new UnLockReceiver().onReceive(app, null);
        assertEquals(0, shadowOf(manager).size());
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void unlockWithGrantShowsOverlayInsteadOfNotification() {
        // With the overlay permission granted, an unlock adds a window with online text instead of
        // posting.
        ShadowSettings.setCanDrawOverlays(true);
        unlock();
        assertEquals(0, shadowOf(manager).size());
        assertEquals(1, overlays().size());
        assertTrue(isOneOf(text(overlays().get(0), R.id.notify_content_txv), Utils.EN_NOTIFY_ONLINE_CONTENT_ARRAY));
    }

    @Test
    public void middayAndEveningRemindersPostOnlineNotification() {
        // Both receivers reuse notification id 1, so the second replaces the first; the request
        // codes, 1 and 2, tell them apart. Sending MyReceiver2 sets the eight flag and clears the
        // twelve flag.
        send(MyReceiver.class, "7");
        Notification notification = shadowOf(manager).getNotification(1);
        assertTrue(isOneOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT), Utils.EN_NOTIFY_ONLINE_CONTENT_ARRAY));
        assertEquals(0xFF2E7D32, largeIconColor(notification));
        assertEquals(1, shadowOf(notification.contentIntent).getRequestCode());
        assertTrue(prefs().getBoolean("KEY_SHOWED_AT_TWELVE", false));

        send(MyReceiver2.class, "7");
        assertEquals(2, shadowOf(shadowOf(manager).getNotification(1).contentIntent).getRequestCode());
        assertTrue(prefs().getBoolean("KEY_SHOWED_AT_EIGHT", false));
        assertFalse(prefs().getBoolean("KEY_SHOWED_AT_TWELVE", true));
    }

    @Test
    public void comeBackRemindersPostOfflineNotificationWithoutFlags() {
        // The four come-back receivers each replace notification 1 with offline text, with request
        // codes matching the receiver numbers. The preferences file stays empty afterwards, so
        // none of them writes a flag.
        Class<?>[] receivers = {MyReceiver3.class, MyReceiver5.class, MyReceiver7.class, MyReceiver9.class};
        int[] requestCodes = {3, 5, 7, 9};
        for (int i = 0; i < receivers.length; i++) {
            send(receivers[i], "7");
            Notification notification = shadowOf(manager).getNotification(1);
            assertTrue(isOneOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT), Utils.EN_NOTIFY_OFFLINE_CONTENT_ARRAY));
            assertEquals(requestCodes[i], shadowOf(notification.contentIntent).getRequestCode());
        }
        assertEquals(0xFF1565C0, largeIconColor(shadowOf(manager).getNotification(1)));
        assertEquals(1, shadowOf(manager).size());
        assertTrue(app.getSharedPreferences("reminder_prefs", 0).getAll().isEmpty());
    }

    @Test
    public void overlayShowsOneAtATimeAndCloseRemovesIt() {
        // While an overlay is open, a second reminder adds no window. The one shown has the
        // English title, full width and a 200 dp height. Closing it posts no notification in its
        // place.
        ShadowSettings.setCanDrawOverlays(true);
        send(MyReceiver3.class, null);
        send(MyReceiver5.class, null);
        assertEquals(1, overlays().size());
        View overlay = overlays().get(0);
        assertTrue(isOneOf(text(overlay, R.id.notify_content_txv), Utils.EN_NOTIFY_OFFLINE_CONTENT_ARRAY));
        assertEquals("Word Master", text(overlay, R.id.notify_title_txv));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(Utils.dp2px(app, 200), params.height);

        overlay.findViewById(R.id.notify_close_txv).performClick();
        assertTrue(overlays().isEmpty());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void overlayPlayRemovesItAndOpensTheApp() {
        // Play removes the overlay and starts AppActivity. FLAG_ACTIVITY_NEW_TASK is required
        // because the start comes from a non-activity context.
        ShadowSettings.setCanDrawOverlays(true);
        send(MyReceiver.class, null);
        overlays().get(0).findViewById(R.id.notify_play_btn).performClick();
        assertTrue(overlays().isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void frenchOverlayIsTallerAndFrench() {
        ShadowSettings.setCanDrawOverlays(true);
        // With French stored, the overlay uses French labels and is taller: 230 dp for online text
        // and 250 dp for offline text.
        prefs().setInt("KEY_LANGUAGE", Utils.LANGUAGE_FR);
        send(MyReceiver.class, null);
        View overlay = overlays().get(0);
        assertEquals(Utils.dp2px(app, 230), overlay.getLayoutParams().height);
        assertEquals(app.getString(R.string.fr_notify_online_content), text(overlay, R.id.notify_content_txv));
        assertEquals("Fermer", text(overlay, R.id.notify_close_txv));
        assertEquals("Jouer", text(overlay, R.id.notify_play_btn));

        send(MyReceiver9.class, null);
        overlay = overlays().get(0);
        assertEquals(Utils.dp2px(app, 250), overlay.getLayoutParams().height);
        assertEquals(app.getString(R.string.fr_notify_offline_content), text(overlay, R.id.notify_content_txv));
    }

    @Test
    public void tappingNotificationOpensAppWithItsId() {
        send(MyReceiver7.class, "42");
        Intent tap = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("42", tap.getStringExtra("id"));
        assertEquals("notification", tap.getStringExtra("type"));
    }

    @Test
    public void textsFollowTheLanguage() {
        assertEquals("Word Master", Utils.getAppName(Utils.LANGUAGE_EN));
        assertEquals("Maître du Mot", Utils.getAppName(Utils.LANGUAGE_FR));
        assertEquals("PLAY", Utils.getPlayStr(Utils.LANGUAGE_EN));
        assertEquals("CLOSE", Utils.getCloseStr(Utils.LANGUAGE_EN));
        assertEquals(R.string.fr_notify_online_content, Utils.getOnlineNotifyContent(Utils.LANGUAGE_FR));
        assertEquals(R.string.fr_notify_offline_content, Utils.getOfflineNotifyContent(Utils.LANGUAGE_FR));
        // Repeated fifty times so that, if the returned resource changes between calls, many picks
        // are each checked against their array.
        for (int i = 0; i < 50; i++) {
            assertTrue(isOneOf(app.getString(Utils.getOnlineNotifyContent(Utils.LANGUAGE_EN)), Utils.EN_NOTIFY_ONLINE_CONTENT_ARRAY));
            assertTrue(isOneOf(app.getString(Utils.getOfflineNotifyContent(Utils.LANGUAGE_EN)), Utils.EN_NOTIFY_OFFLINE_CONTENT_ARRAY));
        }
    }

    @Test
    @Config(qualifiers = "fr-xxxhdpi")
    public void appStartRecordsDensityAndLanguageForTheReminders() {
        Intent intent = new Intent(app, AppActivity.class).putExtra("id", "42").putExtra("type", "notification");
        Robolectric.buildActivity(AppActivity.class, intent).setup();
        assertEquals(640, prefs().getInt("KEY_SCREEN_DENSITYDPI", 0));
        atHour(14);
        unlock();
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(R.layout.notification_play_layout_large, notification.headsUpContentView.getLayoutId());
        assertEquals("Maître du Mot", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void appStartWithoutExtrasRecordsEnglish() {
        // Default qualifiers mean an English locale and 160 dpi, so starting the activity
        // overwrites the stored French value with English.
        prefs().setInt("KEY_LANGUAGE", Utils.LANGUAGE_FR);
        assertNotNull(Robolectric.buildActivity(AppActivity.class).setup().get());
        assertEquals(Utils.LANGUAGE_EN, prefs().getInt("KEY_LANGUAGE", -1));
        assertEquals(160, prefs().getInt("KEY_SCREEN_DENSITYDPI", 0));
    }
}
