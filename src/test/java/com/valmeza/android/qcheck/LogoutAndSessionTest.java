/*
 * Robolectric tests of what happens to a session after sign-in. They cover logout through an
 * IS_LOGOUT broadcast, refusal of a session the server never opened, the session check and expiry
 * alarms, a device the server no longer knows, and the app account. Most tests begin with
 * signedIn, which stores the ACME session and opens the landing through QChkLoader, which must
 * schedule two alarms. fire rebroadcasts the intent saved in one of those alarms, so the check and
 * expiry run without waiting, and logoutScreen requires the next started activity to be
 * LogoutReceiverActivity.
 */
package com.valmeza.android.qcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.qcheck.activities.QCheckSplashActivity;
import com.valmeza.android.qcheck.activities.WebViewActivity;
import com.valmeza.android.qcheck.launcher.QChkLoader;
import com.valmeza.android.utils.activities.SessionAlertActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.attachments.files.FileManager;
import app.res.drawable.StringRes;
import app.resources.IdRes;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class LogoutAndSessionTest extends AppTestBase {

    /** A licensed session has begun: the landing opened and the first session check is scheduled. */
    private void signedIn() throws Exception {
        storeSession("ACME");
        // goToLanding queues an activity start on the application; clearing it lets logoutScreen
        // and the alert checks see only starts made afterwards.
        new QChkLoader().goToLanding(app, new android.os.Bundle());
        shadowOf(app).clearNextStartedActivities();
    }

    private Intent logoutScreen() throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoutReceiverActivity.class.getName(), screen.getComponent().getClassName());
        return screen;
    }

    /** The check (first) or expiry (second) alarm that the session's start scheduled, fired. */
    private void fire(int alarm) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // The size check makes a changed schedule fail here instead of silently firing whichever
        // alarm now sits at that index.
        assertEquals(2, alarms.size());
        // Sending the saved intent as a broadcast runs the targeted receiver at once without
        // advancing the clock.
        app.sendBroadcast(shadowOf(alarms.get(alarm).operation).getSavedIntent());
    }

    @Test
    public void logoutClearsTheSessionAndLoginAgainRelaunches() throws Exception {
        signedIn();
        // A SID cookie for standIn.base() and a file in the temp directory give logout something
        // to clear; both are checked after the broadcast.
        RSPCookieStore.Companion.getInstance(app).getCookieStore().saveFromResponse(HttpUrl.get(standIn.base()),
                java.util.Collections.singletonList(Cookie.parse(HttpUrl.get(standIn.base()), "SID=1")));
        File temp = new File(FileManager.INSTANCE.getTmpDirectory(app), "draft.txt");
        assertTrue(temp.createNewFile());

        // The broadcast names UtilsLogoutReceiver explicitly, and its TITLE and MESSAGE extras
        // reappear on the logout screen.
        app.sendBroadcast(new Intent(app, com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver.class)
                .setAction("IS_LOGOUT").putExtra("TITLE", "Signed out").putExtra("MESSAGE", "See you"));
        Intent screenIntent = logoutScreen();
        // Logout must cancel both session alarms.
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

        assertTrue(RSPCookieStore.Companion.getInstance(app).getCookieStore().getCookies().isEmpty());
        assertNull(new AccountValidator(app).getAccountData());
        assertFalse(AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10002"));
        assertFalse(temp.exists());
        LogoutReceiverActivity screen = Robolectric.buildActivity(LogoutReceiverActivity.class, screenIntent).setup().get();
        // The screen joins TITLE and MESSAGE with a newline, so Signed out and See you become
        // Signed out\nSee you.
        assertEquals("Signed out\nSee you", ((TextView) screen.findViewById(IdRes.login_out_txt)).getText().toString());

        // P10001 is set true before tapping login again; the next test shows true gives the
        // foreground alert and false the notification.
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10001", true);
        screen.findViewById(IdRes.login_again_btn).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(QCheckSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sessionTheServerNeverOpenedIsRefusedAndLoggedOut() throws Exception {
        // The session is stored with never-issued as its second argument, and URL key 512 is
        // pointed at /mywork before the landing is set up. The landing's start must then end in
        // the logout screen.
        storeSession("ACME", "never-issued");
        new QChkLoader().goToLanding(app, new android.os.Bundle());
        new UrlUtils(app).setUrl(512, standIn.base() + "/mywork");
        Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        logoutScreen();
    }

    @Test
    public void sessionCheckAlertsInTheForegroundAndNotifiesInTheBackground() throws Exception {
        signedIn();
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10001", true);
        fire(0);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(SessionAlertActivity.class.getName(), alert.getComponent().getClassName());
        // TIME is read with a default of 0, so a missing extra fails rather than matching.
        assertEquals("minutes from the check to the expiry", 2, alert.getLongExtra("TIME", 0));

        AppLevelPreferencesManager.Companion.getInstance().setValue("P10001", false);
        // The expected clock text is formatted both before and after firing, two minutes ahead
        // each time, so a minute boundary crossed meanwhile still matches one of them. hh.mm aa
        // gives text such as 03.07 PM.
        SimpleDateFormat clock = new SimpleDateFormat("hh.mm aa", Locale.getDefault());
        String expiresAt = clock.format(System.currentTimeMillis() + 120_000);
        fire(0);
        settle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 160 is the notification id the session prompt is posted under; the same id must be gone
        // after NO.
        Notification prompt = shadowOf(notifications).getNotification(160);
        String text = prompt.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.endsWith(expiresAt) || text.endsWith(clock.format(System.currentTimeMillis() + 120_000)));
        long expiry = new AccountValidator(app).fetchExpiresOn();
        // The short sleep makes sure the current time has moved on before YES is sent, so the
        // strict greater-than check cannot fail on an equal timestamp.
        Thread.sleep(5);
        // actions[0] is YES and actions[1] is NO, each fired through its PendingIntent as a tap
        // would.
        prompt.actions[0].actionIntent.send();
        settle();
        assertTrue("YES extends the session", new AccountValidator(app).fetchExpiresOn() > expiry);

        expiry = new AccountValidator(app).fetchExpiresOn();
        prompt.actions[1].actionIntent.send();
        settle();
        assertEquals("NO leaves the expiry as it is", expiry, new AccountValidator(app).fetchExpiresOn());
        assertNull(shadowOf(notifications).getNotification(160));
    }

    @Test
    public void expiredSessionLogsOutWithTheSessionExpiredText() throws Exception {
        signedIn();
        fire(1);
        Intent screen = logoutScreen();
        assertEquals(app.getString(StringRes.SESSION_EXPIRED_TITLE), screen.getStringExtra("TITLE"));
        assertEquals(app.getString(StringRes.SESSION_EXPIRED_MSG), screen.getStringExtra("MESSAGE"));
    }

    @Test
    public void deviceTheServerNoLongerKnowsIsLoggedOutAndClearedInTheForeground() throws Exception {
        signedIn();
        // The process lifecycle is cast to LifecycleRegistry so it can be driven by hand. Start,
        // stop and start again model the app leaving and coming back to the foreground, and that
        // return must lead to logout and set P100014.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        logoutScreen();
        assertTrue(AppLevelPreferencesManager.Companion.getInstance().getBoolean("P100014"));

        // The LAUNCH action is sent separately after the logout, and URL key 256 is checked for
        // removal only after it.
        app.sendBroadcast(new Intent(app, com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver.class).setAction("LAUNCH"));
        settle();
        assertFalse(new UrlUtils(app).isUrlExist(256));
    }

    @Test
    public void appAccountIsCreatedAtStartAndReadBack() {
        // Exactly one account of the app's account type must exist at start-up, with no sign-in
        // done in this test.
        String type = app.getString(R.string.account_type);
        assertEquals(1, AccountManager.get(app).getAccountsByType(type).length);
        assertNotNull(new AccountValidator(app).checkAccountExist());
    }
}
