package com.valmeza.android.qcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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

import java.nio.file.Files;
import java.nio.file.Path;

import app.resources.IdRes;

public class SettingsTest extends AppTestBase {

    private UtilsSettingActivity settings;

    private View open(String domain) throws InterruptedException {
        storeRegistration(domain);
        settings = Robolectric.buildActivity(UtilsSettingActivity.class).setup().get();
        waitFor(() -> settings.findViewById(IdRes.versionsLayout) != null);
        return settings.getWindow().getDecorView();
    }

    /** Types into the input dialog a settings row opened and presses OK. */
    private void enter(String text) throws InterruptedException {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void developerModeEditsTheServerAndThePingedDasUrl() throws Exception {
        View screen = open("ACME");
        View version = screen.findViewById(IdRes.build_version_text);
        for (int tap = 0; tap < 8; tap++) {
            version.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        assertTrue(AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10010"));

        screen.findViewById(IdRes.edit_serverurl).performClick();
        enter("http://localhost:8089/kernel2");
        assertEquals("http://localhost:8089/kernel2", new UrlUtils(app).getUrl(256, false));

        screen.findViewById(IdRes.edit_dasurl).performClick();
        enter("http://localhost:1/das");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertFalse("an unreachable DAS URL waits for confirmation",
                "http://localhost:1/das".equals(AppLevelPreferencesManager.Companion.getInstance().getString("P100096")));
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(IdRes.edit_dasurl).performClick();
        enter(standIn.base() + "/das");
        assertEquals(standIn.base() + "/das", AppLevelPreferencesManager.Companion.getInstance().getString("P100096"));
    }

    @Test
    public void clearDataEmptiesUrlsCodesAndAccountAndReopensTheScanner() throws Exception {
        View screen = open("ACME");
        screen.findViewById(IdRes.clearDataInnerLayout).performClick();

        assertFalse(new UrlUtils(app).isUrlExist(256));
        assertEquals("", new UrlUtils(app).getDomainKey());
        assertEquals("", new AccountValidator(app).fetchRegistrationCode());
        assertNull(new AccountValidator(app).getAccountData());
        Intent scanner = shadowOf(settings).getNextStartedActivity();
        assertEquals(QRCodeScannerActivity.class.getName(), scanner.getComponent().getClassName());
        assertTrue(scanner.getBooleanExtra("FROM_CLEAR_DATA", false));
    }

    @Test
    public void chosenLanguageIsStored() throws Exception {
        new UrlUtils(app).setLanguageList(new String(Files.readAllBytes(Path.of("stubs", "server", "data", "languages.json"))));
        View screen = open("ACME");
        screen.findViewById(IdRes.languageSelector).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker.getListView()).performItemClick(1);

        assertEquals("de_DE", new UrlUtils(app).getSelectedLangCodeModel().getLangCode());
        assertEquals("Deutsch", ((TextView) screen.findViewById(IdRes.selectedLanguage)).getText().toString());
    }

    @Test
    public void reportProblemOffersMailShareAndDownloadOfTheLogs() throws Exception {
        View screen = open("ACME");
        screen.findViewById(IdRes.emailLogInnerLayout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView choices = sheet.findViewById(IdRes.bottom_sheet_recyclerView);
        choices.measure(0, 0);
        choices.layout(0, 0, 1000, 1000);
        String[] texts = new String[choices.getAdapter().getItemCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) choices.getChildAt(i)).getText().toString();
        }
        assertEquals("E-mail|Share logs|Download|Cancel", String.join("|", texts));

        choices.getChildAt(1).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
