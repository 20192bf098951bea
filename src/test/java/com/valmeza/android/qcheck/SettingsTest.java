/*
 * Robolectric tests of the settings screen for a registered device. They cover developer mode and
 * the URL fields it unlocks, clearing data, choosing a language, and reporting a problem with the
 * app log. open may first store a registration for a domain, then sets up UtilsSettingActivity
 * into the settings field and waits for its versions row. Rows that ask for text open a dialog
 * that enter fills and confirms, and report opens the sheet of report choices and taps one.
 */
package com.valmeza.android.qcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import app.resources.IdRes;

public class SettingsTest extends AppTestBase {

    /**
     * Replaced by every call to open, so it always refers to the most recent screen, whose started
     * activities tests inspect.
     */
    private UtilsSettingActivity settings;

    private View open(String domain) throws InterruptedException {
        storeRegistration(domain);
        return open();
    }

    private View open() throws InterruptedException {
        settings = Robolectric.buildActivity(UtilsSettingActivity.class).setup().get();
        // Waiting until versionsLayout can be found keeps the returned decor view from being
        // searched before the settings rows are present.
        waitFor(() -> settings.findViewById(IdRes.versionsLayout) != null);
        return settings.getWindow().getDecorView();
    }

    /** Types into the input dialog a settings row opened and presses OK. */
    private void enter(String text) throws InterruptedException {
        // Idling the main looper first lets the dialog posted by the tap show, so getLatestDialog
        // returns it rather than an earlier one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for dismissal lets the OK handling finish before the caller asserts on stored
        // values.
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void developerModeEditsTheServerAndThePingedDasUrl() throws Exception {
        View screen = open("ACME");
        View version = screen.findViewById(IdRes.build_version_text);
        assertTrue(version.isShown());
        assertFalse(screen.findViewById(IdRes.proxyUrlLayout).isShown());
        // Eight ACTION_DOWN touches on the version text turn developer mode on, stored as P10010;
        // each event uses zero times and coordinates.
        for (int tap = 0; tap < 8; tap++) {
            version.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        assertTrue(AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10010"));

        String domains = new UrlUtils(app).getDomainKeyList();
        screen.findViewById(IdRes.add_domain).performClick();
        // An empty domain entry must change neither the current domain key nor the domain key
        // list.
        enter("");
        assertEquals("ACME", new UrlUtils(app).getDomainKey());
        assertEquals(domains, new UrlUtils(app).getDomainKeyList());

        screen.findViewById(IdRes.edit_serverurl).performClick();
        enter("http://localhost:8089/kernel2");
        // The server URL is read back with false as the second argument to getUrl and must equal
        // the typed text exactly.
        assertEquals("http://localhost:8089/kernel2", new UrlUtils(app).getUrl(256, false));

        screen.findViewById(IdRes.edit_dasurl).performClick();
        enter("http://localhost:1/das");
        // Port 1 on localhost does not answer, so a confirmation dialog appears and P100096 must
        // not yet hold the typed URL.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertFalse("an unreachable DAS URL waits for confirmation",
                "http://localhost:1/das".equals(AppLevelPreferencesManager.Companion.getInstance().getString("P100096")));
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(IdRes.edit_dasurl).performClick();
        // A DAS URL under standIn.base() answers, so it must be stored under P100096 with no
        // confirmation step.
        enter(standIn.base() + "/das");
        assertEquals(standIn.base() + "/das", AppLevelPreferencesManager.Companion.getInstance().getString("P100096"));
    }

    @Test
    public void clearDataEmptiesUrlsCodesAndAccountAndReopensTheScanner() throws Exception {
        View screen = open("ACME");
        assertEquals("Clear data", ((TextView) screen.findViewById(IdRes.tv_clear_data)).getText().toString());
        // One tap on the inner layout must clear everything, with no confirmation dialog in
        // between.
        screen.findViewById(IdRes.clearDataInnerLayout).performClick();

        assertFalse(new UrlUtils(app).isUrlExist(256));
        assertEquals("", new UrlUtils(app).getDomainKey());
        assertEquals("", new AccountValidator(app).fetchRegistrationCode());
        assertNull(new AccountValidator(app).getAccountData());
        Intent scanner = shadowOf(settings).getNextStartedActivity();
        assertEquals(QRCodeScannerActivity.class.getName(), scanner.getComponent().getClassName());
        // FROM_CLEAR_DATA is read with a false default, so only an explicit true passes.
        assertTrue(scanner.getBooleanExtra("FROM_CLEAR_DATA", false));
    }

    @Test
    public void chosenLanguageIsStored() throws Exception {
        // The language list is loaded from stubs/server/data/languages.json, relative to the
        // working directory, before the screen opens so the picker has entries; item 1 must be
        // de_DE, shown as Deutsch.
        new UrlUtils(app).setLanguageList(new String(Files.readAllBytes(Path.of("stubs", "server", "data", "languages.json"))));
        View screen = open("ACME");
        screen.findViewById(IdRes.languageSelector).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker.getListView()).performItemClick(1);

        assertEquals("de_DE", new UrlUtils(app).getSelectedLangCodeModel().getLangCode());
        assertEquals("Deutsch", ((TextView) screen.findViewById(IdRes.selectedLanguage)).getText().toString());
    }

    /** Opens the report sheet and taps one of its choices; the texts of all choices are returned. */
    private String report(View screen, int choice) {
        screen.findViewById(IdRes.emailLogInnerLayout).performClick();
        // laidOut is used so the sheet's rows exist as children. Each row is read as a TextView,
        // and child index i is used as choice i, so all choices must be laid out at once.
        RecyclerView choices = laidOut(ShadowDialog.getLatestDialog().findViewById(IdRes.bottom_sheet_recyclerView));
        String[] texts = new String[choices.getAdapter().getItemCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) choices.getChildAt(i)).getText().toString();
        }
        choices.getChildAt(choice).performClick();
        // Joining with a bar, as in E-mail|Share logs|Download|Cancel, lets one assertion check
        // both labels and order.
        return String.join("|", texts);
    }

    @Test
    public void reportProblemMailsSharesAndDownloadsTheAppLog() throws Exception {
        // register is used here instead of storeRegistration, and the log file named after the
        // package must exist once settings opens.
        register("QCHK-ACME");
        File log = new File(app.getFilesDir(), app.getPackageName() + ".txt");
        View screen = open();
        assertTrue(log.exists());
        assertEquals("Report a problem", ((TextView) screen.findViewById(IdRes.tv_report_msg)).getText().toString());

        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.google.android.gm";
        mail.activityInfo.name = "com.google.android.gm.Compose";
        // Registering a resolver for a text/plain ACTION_SEND gives the E-mail choice a mail app
        // to resolve to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        assertEquals("E-mail|Share logs|Download|Cancel", report(screen, 0));
        // The looper is idled before and after pressing the dialog's positive button, so the
        // dialog shows and the resulting start is recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The started activity is a chooser whose real intent sits in EXTRA_INTENT, so the mail
        // and share intents are read out of it.
        Intent email = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@localhost", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(log.getName()));

        report(screen, 1);
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        List<Uri> shared = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.get(0).getPath().endsWith(log.getName()));

        // The manifest must declare WRITE_EXTERNAL_STORAGE, and the runtime grant must be in place
        // before Download is tapped.
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(declared).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        report(screen, 2);
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // One file in public Downloads with the log's length shows Download wrote a single full
        // copy.
        assertEquals(1, saved.length);
        assertEquals(log.length(), saved[0].length());
    }
}
