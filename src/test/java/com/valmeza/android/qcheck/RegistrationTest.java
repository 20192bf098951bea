/*
 * Robolectric tests of device registration from UtilsSettingActivity, which must start
 * QRCodeScannerActivity for a result as soon as it is set up. openSettings keeps the controller,
 * activity and scanner intent in fields. A test then gets a scanner by typing a key or handling a
 * scan result, and deliver passes that scanner's result code and intent back to settings.
 * QCHK-ACME registers, NOPE-1 is refused with the server's message, and QCHK-ACME+BETA offers two
 * domains to pick from.
 */
package com.valmeza.android.qcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AccountValidator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.resources.IdRes;

public class RegistrationTest extends AppTestBase {

    /**
     * The controller is kept so a configuration change can recreate the activity; afterwards
     * settings must be reread from controller.get().
     */
    private ActivityController<UtilsSettingActivity> controller;
    private UtilsSettingActivity settings;
    private Intent scannerIntent;

    private void openSettings() {
        controller = Robolectric.buildActivity(UtilsSettingActivity.class).setup();
        settings = controller.get();
        scannerIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeScannerActivity.class.getName(), scannerIntent.getComponent().getClassName());
    }

    private void deliver(QRCodeScannerActivity scanner) {
        // Result code and intent are read from the scanner's shadow, so deliver is only meaningful
        // once the scanner has set its result.
        shadowOf(settings).receiveResult(scannerIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void typedProductKeyRegistersTheDevice() throws Exception {
        openSettings();
        // A blank key must leave the scanner open, so it is refused before any result is set.
        assertFalse("an empty key is refused", typeKey(scannerIntent, " ").isFinishing());
        QRCodeScannerActivity scanner = typeKey(scannerIntent, "QCHK-ACME");
        assertTrue(scanner.isFinishing());
        deliver(scanner);
        // Rotating to landscape right after delivery recreates the settings activity while
        // registration is still running.
        Configuration turned = new Configuration(settings.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        settings = controller.get();
        waitFor(settings::isFinishing);
        assertTrue("the screen turned mid-registration still closes", settings.isFinishing());

        UrlUtils urls = new UrlUtils(app);
        assertEquals(standIn.base() + "/kernel/", urls.getUrl(256));
        assertEquals("ACME", urls.getDomainKey());
        assertEquals("QCHK-ACME", new AccountValidator(app).fetchRegistrationCode());
        // Only the token's length of 32 characters is checked, not its content.
        assertEquals(32, new AccountValidator(app).fetchDeviceToken().length());
    }

    @Test
    public void scannedCodeIsHandedOnAsTheKey() {
        openSettings();
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, scannerIntent).setup().get();
        // The Result carries just the text and the QR_CODE format, with null raw bytes and result
        // points.
        scanner.handleResult(new Result("QCHK-ACME", null, null, BarcodeFormat.QR_CODE));
        assertEquals("QCHK-ACME", shadowOf(scanner).getResultIntent().getStringExtra("CREDENTIALS"));
    }

    @Test
    public void unknownCodeShowsTheServerMessageAndStaysOnSettings() throws Exception {
        openSettings();
        deliver(typeKey(scannerIntent, "NOPE-1"));
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Unknown registration code NOPE-1", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertFalse(new UrlUtils(app).isUrlExist(256));
        // Besides the toast, nothing may be stored under URL key 256, and settings must start the
        // scanner again.
        assertEquals(QRCodeScannerActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingAmongDomainsRegistersWithThatDomainsCode() throws Exception {
        openSettings();
        deliver(typeKey(scannerIntent, "QCHK-ACME+BETA"));
        waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("TAG") != null);
        // The domain picker is a DialogFragment tagged TAG whose dialog is an AlertDialog list;
        // item 1 is the second domain, BETA.
        AlertDialog picker = (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("TAG")).getDialog();
        shadowOf(picker.getListView()).performItemClick(1);
        waitFor(settings::isFinishing);

        assertEquals("BETA", new UrlUtils(app).getDomainKey());
        assertEquals("QCHK-BETA", new AccountValidator(app).fetchRegistrationCode());

        // Each pass opens a fresh settings screen, checks the other domain's row is listed too,
        // then taps this domain's row. The order ACME then BETA makes each pass change the stored
        // domain key, starting from BETA.
        for (String domain : new String[]{"ACME", "BETA"}) {
            settings = Robolectric.buildActivity(UtilsSettingActivity.class).setup().get();
            RecyclerView domains = laidOut(settings.findViewById(IdRes.domainList));
            row(domains, IdRes.title_text_view, domain.equals("ACME") ? "BETA" : "ACME");
            row(domains, IdRes.title_text_view, domain).performClick();
            waitFor(settings::isFinishing);
            assertEquals(domain, new UrlUtils(app).getDomainKey());
        }
    }
}
