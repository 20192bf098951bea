/*
 * Drives the app's start-up and sign-in screens under Robolectric, one flow per test. Each test
 * builds an activity from an intent, takes the intent that activity started from its shadow, and
 * asserts the next screen's class, the screen's contents or the session state. Screens started for
 * a result are built with the same intent, and their result code and data are handed back through
 * receiveResult, so the splash's result handling runs. The intents started by one activity are
 * consumed in order, so each test takes them one at a time in that same order.
 */
package com.valmeza.android.qcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity;
import com.valmeza.android.account.managers.logins.ForbiddenActivity;
import com.valmeza.android.account.managers.logins.WebLoginActivity;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.presenters.LoginPresenter;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.qcheck.activities.QCheckSplashActivity;
import com.valmeza.android.qcheck.activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import app.resources.IdRes;

public class StartAndSignInTest extends AppTestBase {

    /**
     * Waits using peek rather than get, so the started intent stays queued for the caller to take
     * afterwards.
     */
    private QCheckSplashActivity launch() throws InterruptedException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        QCheckSplashActivity splash = Robolectric.buildActivity(QCheckSplashActivity.class, launcher).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /**
     * Removes the oldest queued started intent, so a second call gives the following screen; it
     * gives null when the activity started nothing.
     */
    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensSettingsThenTheScanner() throws Exception {
        QCheckSplashActivity splash = launch();
        // With no registration stored by the test, the splash's first started screen must be the
        // settings activity.
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(UtilsSettingActivity.class.getName(), settings.getComponent().getClassName());

        // The settings screen is built with the intent the splash sent, and its own first started
        // screen must be the scanner.
        UtilsSettingActivity settingScreen = Robolectric.buildActivity(UtilsSettingActivity.class, settings).setup().get();
        assertEquals(QRCodeScannerActivity.class.getName(), nextScreen(settingScreen));
    }

    @Test
    public void launchLinkAndInstallReferrerKeepOnlyARegistrationCode() throws Exception {
        // The link carries the registration code plus an unrelated from parameter; only the
        // regcode value may end up stored.
        Intent link = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .setData(android.net.Uri.parse("qcheck1610://register?regcode=QCHK-ACME&from=mail"));
        Robolectric.buildActivity(QCheckSplashActivity.class, link).setup();
        assertEquals("QCHK-ACME", new AccountValidator(app).fetchRegistrationCode());

        // The referrer broadcast carries no extras, and the code stored from the link must survive
        // it unchanged.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()));
        // Broadcast delivery is posted to the main looper, so it must be idled before the receiver
        // has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("QCHK-ACME", new AccountValidator(app).fetchRegistrationCode());
    }

    @Test
    public void loginAnswersAfterTheScreenIsGoneAreDropped() throws Exception {
        QCheckSplashActivity splash = launch();
        // Discards the intent launch left queued, so the final assertNull sees only what the
        // presenter calls started.
        shadowOf(splash).getNextStartedActivity();
        LoginPresenter presenter = new LoginPresenter(splash);
        // The presenter is destroyed before it is answered, so neither the null response nor the
        // cancelled result may start a screen.
        presenter.onDestroy();
        presenter.onPostExecute((ValidateResp) null);
        presenter.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void registeredDeviceWithoutSessionOpensWebLogin() throws Exception {
        storeRegistration("ACME");
        assertEquals(WebLoginActivity.class.getName(), nextScreen(launch()));
    }

    @Test
    public void signInTokenMeetsTheRefusingLicenceAndStaysSignedOut() throws Exception {
        storeRegistration("ACME");
        // The returned URL is passed to the login page's client as if the page had navigated
        // there.
        String handBack = signIn();

        WebLoginActivity login = Robolectric.buildActivity(WebLoginActivity.class).setup().get();
        WebView webView = (WebView) shadowOf(login).getContentView();
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/kernel/auth/mobile/login"));
        // The client must claim the URL by returning true instead of letting the web view load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, handBack));
        // The failure toast appears asynchronously, so the test waits for it before reading its
        // text.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.LOGIN_FAIL), ShadowToast.getTextOfLatestToast());
        // A failed sign-in shows LOGIN_FAIL but keeps the login screen open and leaves the session
        // invalid.
        assertFalse(login.isFinishing());
        assertFalse(RSPSession.getInstance().isSessionStateValid());
    }

    @Test
    public void signInScreenSettingsActionOpensSettingsWithEveryRowLabelled() throws Exception {
        register("QCHK-ACME");
        QCheckSplashActivity splash = launch();
        // The login screen was started for a result, so its intent is taken from the for-result
        // queue to be matched later by receiveResult.
        Intent loginIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        WebLoginActivity login = Robolectric.buildActivity(WebLoginActivity.class, loginIntent).setup().get();
        Button settingsAction = find(login.getWindow().getDecorView(), Button.class);
        assertEquals("Settings", settingsAction.getText().toString());
        settingsAction.performClick();
        // The login screen's result after the settings tap is handed to the splash, which must
        // then start settings for a result.
        shadowOf(splash).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        Intent settingsIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(UtilsSettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        UtilsSettingActivity settings = Robolectric.buildActivity(UtilsSettingActivity.class, settingsIntent).setup().get();
        View screen = settings.getWindow().getDecorView();
        // Each of the three rows must be visible and carry non-empty text.
        for (int text : new int[]{IdRes.tv_scan_msg, IdRes.tv_clear_data, IdRes.tv_report_msg}) {
            assertTrue(screen.findViewById(text).isShown());
            assertFalse(((TextView) screen.findViewById(text)).getText().toString().isEmpty());
        }
        assertNotNull(((android.widget.ImageButton) screen.findViewById(IdRes.qrScannerButton)).getDrawable());
        // Tapping the scan row must open the scanner.
        screen.findViewById(IdRes.scanOptionInnerLayout).performClick();
        assertEquals(QRCodeScannerActivity.class.getName(), nextScreen(settings));
    }

    @Test
    public void storedSessionSkipsSignInAndRunsTheLoginTask() throws Exception {
        storeSession("ACME");
        QCheckSplashActivity splash = launch();
        // The stored session must leave the state at 256, unlike the 16 asserted for the forbidden
        // path, and the next screen must be the web view activity.
        assertEquals(256, RSPSession.getInstance().getSessionState());
        assertEquals(WebViewActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void backingOutOfWebLoginClosesTheApp() throws Exception {
        storeRegistration("ACME");
        QCheckSplashActivity splash = launch();
        Intent loginIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        ActivityController<WebLoginActivity> login = Robolectric.buildActivity(WebLoginActivity.class, loginIntent).setup();
        // Backing out sets the login screen's result, which is fed back to the splash; the splash
        // must finish in answer.
        login.get().onBackPressed();

        shadowOf(splash).receiveResult(loginIntent, shadowOf(login.get()).getResultCode(), shadowOf(login.get()).getResultIntent());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void productWithoutEnvironmentOpensTheForbiddenScreen() throws Exception {
        storeRegistration("ACME");
        QCheckSplashActivity splash = launch();
        Intent loginIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        // Builds a response from a token, user and domain, and delivers it under the VALIDATE_RESP
        // extra with RESULT_OK, as the login screen would.
        ValidateResp licensed = new ValidateResp().getValidRespFromSession("token-2", "ann", "ACME");

        shadowOf(splash).receiveResult(loginIntent, Activity.RESULT_OK, new Intent().putExtra("VALIDATE_RESP", licensed));

        // This response must lead to the forbidden screen with the session state at 16.
        assertEquals(ForbiddenActivity.class.getName(), nextScreen(splash));
        assertEquals(16, RSPSession.getInstance().getSessionState());
    }
}
