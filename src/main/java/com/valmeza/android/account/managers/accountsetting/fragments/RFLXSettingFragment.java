/*
 * Builds a settings screen for viewing and, in a hidden developer mode, editing the server URL,
 * DAS URL, proxy address and port, and a swipe-to-delete list of domain keys; it also offers
 * language choice, QR scanning, clearing stored data and reporting a problem by mail, share or
 * download of log files. onAttach must run first because every method reads the stored context.
 * onCreateView then looks up views, reads the mode flag and calls initUI, which sets visibility
 * from stored settings and runs again after each edit and each mode toggle. Taps on editable
 * fields reach onClick, which opens showInputDialog keyed by view id; confirmed values are written
 * through UrlUtils or AppLevelPreferencesManager, and initAfterEdit closes the dialog and redraws.
 * The inner DomainAdapter parses the domain list from a comma-separated setting and writes it back
 * after delayed removals, while isDeveloperMode is shared by initUI, onClick, the swipe callback
 * and the row click handler.
 */
package com.valmeza.android.account.managers.accountsetting.fragments;

import app.resources.ColorResources;
import app.resources.ConfigStrings;
import app.resources.DimenResources;
import app.resources.DrawableResources;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StyleRes;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.valmeza.android.account.managers.accountsetting.activities.UtilsSettingActivity;
import com.valmeza.android.account.managers.accountsetting.adapter.ReportProblemAdapter;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.logins.RflxFingerprintHandler;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.qrcodeproject.models.EmailAddress;
import com.valmeza.android.account.managers.qrcodeproject.models.LangCodeModel;
import com.valmeza.android.account.managers.qrcodeproject.workers.PingUrlTask;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.urls.Urls;
import com.valmeza.android.account.managers.utils.AccountUtils;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.account.managers.validators.JWTTokenValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Takes three listener roles: View.OnClickListener for the editable fields and the add-domain
 * view, the shared-preference listener (whose body is empty), and ReportProblemAdapter's callback
 * for the bottom-sheet report menu.
 */
public class RFLXSettingFragment extends Fragment implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener, ReportProblemAdapter.OnProblemCLickListener {

    /**
     * Tag passed to every LibLogger call in this class.
     */
    public static final String TAG = "RFLXSettingFragment";
    private View addDomain;
    private RecyclerView domainRV;
    private Context context;
    /**
     * Posts the reset runnable two seconds after the first tap of a sequence; both handler and
     * runnable are created in setupTouchSequenceDetection, so they stay null when no version text
     * was shown.
     */
    private Handler handlerTouchSequenceDetection;
    private Runnable runnableTouchSequenceDetection;
    /**
     * Counts ACTION_DOWN events on the version text since the last reset;
     * setupTouchSequenceDetection uses it to decide when to toggle the mode.
     */
    private int touchSequenceCount = 0;
    /**
     * Loaded from preference P10010 in onCreateView and flipped by the tap sequence; it decides
     * which rows are visible, whether field taps open edit dialogs and whether domain rows can be
     * swiped.
     */
    private boolean isDeveloperMode = false;
    /**
     * Cached bitmap of the localized delete label, built once by the swipe callback's init and
     * reused by any later callback instance that initUI attaches.
     */
    private Bitmap delete;

    /**
     * Static labels whose text is set from ResourceHandler strings in onCreateView.
     */
    TextView serverurl, dasurl, registrationcode, domainkey, selectedLanguage;
    /**
     * The proxy fields are only looked up when proxy is enabled; otherwise they stay null and get
     * no click listener, so onClick cannot receive their ids.
     */
    EditText mRegistrationCodeEdit, mServerUrlEdit, mProxyUrlEdit, mProxyPortEdit, mDasUrlEdit;
    LinearLayout domainLayout, languageSelector, urlLayout, mRegistrationLayout, mLanguageLayout, mDasUrlLayout, proxyUrlLayout, versionLayout, scanOptionLayout, scanOptionInnerLayout, emailLogLayout, emailLogInnerLayout, clearDataLayout, clearDataInnerLayout;
    /**
     * Kept in a field so the selection callback can dismiss the same dialog instance it was
     * registered on.
     */
    private RFLXLangSelectionDialogFragment rflxLangSelectionDialogFragment;

    /**
     * Asks for confirmation before leaving the app for a mail client; only the positive button
     * continues to sendLogsViaEmail, while the negative button or a cancel by tapping outside just
     * closes the dialog.
     */
    private void askForRedirect() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        sendLogsViaEmail();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.ASK_EMAIL_REDIRECT)).setPositiveButton(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.PROCEED), dialogClickListener)
                .setNegativeButton(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.CANCEL), dialogClickListener).setCancelable(true).show();

    }


    /**
     * If the destination directory is missing and cannot be created, or the log cannot be opened
     * or copied, the export stops without a message. The file name is the report subject plus a
     * yyyyMMdd_HHmmss time stamp with a .txt extension.
     */
    private void exportFile(final File sourceFile, final File destinationDir) throws IOException {
        // File.mkdir creates only the last path element, so a missing parent directory also ends
        // the export here.
        if (!destinationDir.exists()) {
            if (!destinationDir.mkdir()) {
                return;
            }
        }

        // The time stamp has second resolution and comes after getSubject's app name and version,
        // so each export second gets its own file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final File targetFile = new File(destinationDir.getPath() + File.separator + getSubject() + timeStamp + ".txt");

        FileChannel src = null;
        FileChannel dst = null;
        try {
            // Opening either file may throw FileNotFoundException, which ends the export before
            // anything is copied or registered.
            src = new FileInputStream(sourceFile).getChannel();
            dst = new FileOutputStream(targetFile).getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            // Copies from offset 0 for the source size read at this moment, in one transferTo
            // call.
            src.transferTo(0L, src.size(), dst);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // The channels are closed on both success and copy failure; a failing close surfaces
            // as the IOException this method declares, which runDownload catches.
            if (src != null) {
                src.close();
            }


            if (dst != null) {
                dst.close();
            }
        }

        // Registers the copy with the system download list as plain text with the notification
        // flag on and media scanning off; the file name serves as both title and description.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.addCompletedDownload(targetFile.getName(), targetFile.getName(), false, "text/plain", targetFile.getAbsolutePath(), targetFile.length(), true);

        Toast.makeText(context, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.DOWNLOADED), Toast.LENGTH_SHORT).show();

    }

    /**
     * Reads the kernel URL from UrlUtils; it prefills both the server field and the server edit
     * dialog.
     */
    private String getUrl() {
        return new UrlUtils(context).getUrl(Urls.KERNEL);
    }

    /**
     * Common finish for a confirmed edit: closes the input dialog, calls AccountUtils.hide, blanks
     * the saved language choice and language list, resets the two CHROME_TAB entries, and then
     * lets initUI reapply every visibility rule.
     */
    private void initAfterEdit(DialogInterface dialog) {
        dialog.cancel();
        new AccountUtils().hide(context);
        new UrlUtils(context).setSelectedLanguage("");
        new UrlUtils(context).setLanguageList("");
        new UrlUtils(context).resetUrl(Urls.CHROME_TAB_LOGIN_ENABLED);
        new UrlUtils(context).resetUrl(Urls.CHROME_TAB_AUTHTOKEN);
        initUI();
    }

    /**
     * Recomputes row visibility from isDeveloperMode and stored settings; later checks override
     * earlier ones, so the order of the blocks decides the final state of each row.
     */
    private void initUI() {
        // Developer mode first shows or hides the editable rows as a group; the checks below then
        // refine urlLayout, domainLayout and clearDataLayout.
        int visGone = isDeveloperMode ? View.VISIBLE : View.GONE;
        urlLayout.setVisibility(visGone);
        domainLayout.setVisibility(visGone);
        mDasUrlLayout.setVisibility(visGone);
        addDomain.setVisibility(visGone);
        clearDataLayout.setVisibility(visGone);
        mServerUrlEdit.setBackgroundResource(android.R.color.transparent);
        // Outside developer mode the clear-data row stays available when UrlUtils.isShowClearData
        // is true.
        if (isDeveloperMode || new UrlUtils(context).isShowClearData()) {
            clearDataLayout.setVisibility(View.VISIBLE);
        } else {
            clearDataLayout.setVisibility(View.GONE);
        }
        // initUI() runs again after every edit and every toggle; the touch helper and decoration
        // are attached to domainRV only once.
        if (isDeveloperMode) {
            if (domainRV.getItemDecorationCount() == 0) {
                setUpItemTouchHelper();
                setUpAnimationDecoratorHelper();
            }
            // In developer mode the server field gets the edit-box background; otherwise it keeps
            // the transparent background set above and reads as plain text.
            mServerUrlEdit.setBackgroundResource(DrawableResources.account_setting_edit_box);
        }
        // A stored registration code shows the read-only registration row filled with that code.
        String registrationCode = new AccountValidator(context).fetchRegistrationCode();
        if (!TextUtils.isEmpty(registrationCode)) {
            mRegistrationLayout.setVisibility(View.VISIBLE);
            mRegistrationCodeEdit.setText(registrationCode);
        } else {
            mRegistrationLayout.setVisibility(View.GONE);
        }
        // URL and domain rows appear in developer mode, or when a kernel environment exists and no
        // registration code is shown; a device with a stored registration code therefore keeps
        // them hidden unless developer mode is on.
        if (((new UrlUtils(context).isEnvironmentExist(Urls.KERNEL) && (mRegistrationLayout.getVisibility() == View.GONE)) || isDeveloperMode)) {
            urlLayout.setVisibility(View.VISIBLE);
            domainLayout.setVisibility(View.VISIBLE);
        } else {
            urlLayout.setVisibility(View.GONE);
            domainLayout.setVisibility(View.GONE);
        }

        // A domain list received from DAS forces the domain row visible even when the check above
        // hid it.
        if (!TextUtils.isEmpty(new UrlUtils(context).getDomainKeyListFromDAS())) {
            domainLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(new UrlUtils(context).getLanguageList())) {
            mLanguageLayout.setVisibility(View.VISIBLE);
            // The selected language is shown by its description; when none is stored, the label
            // keeps whatever text it had.
            LangCodeModel langCodeModel = new UrlUtils(context).getSelectedLangCodeModel();
            if (langCodeModel != null) {
                selectedLanguage.setText(langCodeModel.getDescription());
            }
        } else {
            mLanguageLayout.setVisibility(View.GONE);
        }
        // Developer mode always shows the scan row; otherwise, when the layout exists, its final
        // visibility comes from UrlUtils.isShowScanCode.
        if (isDeveloperMode) {
            scanOptionLayout.setVisibility(View.VISIBLE);
        } else {
            if ((scanOptionLayout != null && AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10012"))
                    || AppLevelPreferencesManager.Companion.getInstance().getBoolean("P100097")) {
                scanOptionLayout.setVisibility(View.GONE);
            }
            if (scanOptionLayout != null)
                scanOptionLayout.setVisibility(new UrlUtils(context).isShowScanCode() ? View.VISIBLE : View.GONE);
        }

        // The listener is set again on every initUI call, replacing the previous one.
        scanOptionInnerLayout.setOnClickListener(view -> {

            startScannerActivity();
        });
        // The version row is shown only in developer mode.
        versionLayout.setVisibility(isDeveloperMode ? View.VISIBLE : View.GONE);

        // Developer mode shows the DAS URL that the edit dialogs save under P100096; otherwise the
        // field shows the value stored under P10008.
        mDasUrlEdit.setText(isDeveloperMode ? AppLevelPreferencesManager.Companion.getInstance().getString("P100096") : AppLevelPreferencesManager.Companion.getInstance().getString("P10008"));
        mDasUrlEdit.setOnClickListener(this);
        // Resets the app to an unconfigured state and restarts setup through the scanner; the
        // steps run in this order on each tap.
        clearDataInnerLayout.setOnClickListener(view -> {

            // Both UrlUtils clears run before the token and account are invalidated.
            new UrlUtils(context).clearAll(true);
            new UrlUtils(context).clearNonKernelUrls();

            JWTTokenValidator jwtTokenValidator = new JWTTokenValidator(context);
            // The auth token is read from P100017 before clearData runs on the same preferences
            // manager, and it is invalidated only when an account type exists and the token is
            // non-empty.
            if (jwtTokenValidator.isAccountTypeExist()) {
                String authToken = AppLevelPreferencesManager.Companion.getInstance().getString("P100017");
                if (!TextUtils.isEmpty(authToken)) {
                    new JWTTokenValidator(context).invalidateAuthToken(authToken);
                }
            }

            AppLevelPreferencesManager.Companion.getInstance().clearData();

            new AccountValidator(context).invalidateAccount(true);

            // Fingerprint data is removed only on API 23 (Marshmallow) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new RflxFingerprintHandler(context).removeFingerPrintData(context);
            }
            // Written after clearData, so the developer flag is stored as false for the next time
            // this screen opens.
            AppLevelPreferencesManager.Companion.getInstance().setValue("P10010", false);

            // The FROM_CLEAR_DATA extra marks this launch; the host activity receives the result
            // with request code 1, the same code startScannerActivity uses.
            Intent scannerActivityIntent = new Intent(context, QRCodeScannerActivity.class);
            scannerActivityIntent.putExtra("FROM_CLEAR_DATA", true);
            getActivity().startActivityForResult(scannerActivityIntent, 1);

        });

    }

    /**
     * Needs no arguments, since all state comes from stored settings and onAttach.
     */
    public static RFLXSettingFragment newInstance() {
        return new RFLXSettingFragment();
    }

    /**
     * Runs the download at once when write access is already granted; otherwise asks for
     * WRITE_EXTERNAL_STORAGE with request code 1 and leaves the download to
     * onRequestPermissionsResult. The fragment's own requestPermissions overload routes the answer
     * back to this fragment.
     */
    private void requestPermissions() {
        // Check if we have write permission
        int permission = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.shouldShowRequestPermissionRationale((UtilsSettingActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            String[] permissionArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissionArray, 1);
        } else {
            runDownload();
        }
    }


    /**
     * Zeroes the tap counter, and with clearCallback also removes a pending reset runnable. The
     * runnable itself passes false because it is the callback currently running. Any exception,
     * such as from a null handler, is logged rather than thrown.
     */
    private void resetTouchSequenceDetection(boolean clearCallback) {
        try {
            if (clearCallback) {
                handlerTouchSequenceDetection.removeCallbacks(runnableTouchSequenceDetection);
            }
            touchSequenceCount = 0;
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Builds one explicit ACTION_SEND intent per installed mail activity whose package name passes
     * the filter, each carrying the report subject, device details, recipients and a log
     * attachment, and offers them all in one chooser.
     */
    private void sendLogsViaEmail() {

        // The address setting is JSON parsed into EmailAddress; when the parse yields null, every
        // recipient field falls back to AccountUtils.getEmailAddressList.
        String mEmailAddress = new UrlUtils(context).getEmailLogAddress();
        EmailAddress emailAddress = new Gson().fromJson(mEmailAddress, EmailAddress.class);

        final Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        // Only activities that accept plain-text ACTION_SEND are candidates; flag 0 returns all of
        // them.
        List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);

        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        for (final ResolveInfo info : matches) {
            // Filtering uses substring matches on the package name, so any package containing one
            // of the four strings qualifies.
            final String applicationName = info.activityInfo.packageName, activityName = info.activityInfo.name;

            // keep only gmail and the other known mail apps
            if (applicationName.contains("android.email") || applicationName.contains("android.gm") || applicationName.contains("com.yahoo") || applicationName.contains("com.microsoft")) {
                final Intent intent = new Intent();
                intent.setComponent(new ComponentName(applicationName, activityName));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getSubject());
                intent.putExtra(Intent.EXTRA_TEXT, getExtraText());

                // Each of To, Cc and Bcc uses its configured list when non-empty, otherwise the
                // fallback list split on commas; a fallback of a@x,b@x becomes two entries in each
                // field.
                if (emailAddress != null && emailAddress.getTo() != null && !emailAddress.getTo().isEmpty()) {
                    intent.putExtra(Intent.EXTRA_EMAIL, emailAddress.getTo().toArray(new String[0]));
                } else {
                    String emailList = new AccountUtils().getEmailAddressList(context);
                    intent.putExtra(Intent.EXTRA_EMAIL, emailList.split(","));
                }
                if (emailAddress != null && emailAddress.getCc() != null && !emailAddress.getCc().isEmpty()) {
                    intent.putExtra(Intent.EXTRA_CC, emailAddress.getCc().toArray(new String[0]));
                } else {
                    String emailList = new AccountUtils().getEmailAddressList(context);
                    intent.putExtra(Intent.EXTRA_CC, emailList.split(","));
                }
                if (emailAddress != null && emailAddress.getBcc() != null && !emailAddress.getBcc().isEmpty()) {
                    intent.putExtra(Intent.EXTRA_BCC, emailAddress.getBcc().toArray(new String[0]));
                } else {
                    String emailList = new AccountUtils().getEmailAddressList(context);
                    intent.putExtra(Intent.EXTRA_BCC, emailList.split(","));
                }

                // The app's own log at filesDir/<package>.txt is attached when present; otherwise
                // only the first non-empty path from getLogFilePaths is attached, and with no such
                // path the mail has no attachment.
                File logFile = new File(getContext().getFilesDir().getAbsolutePath() + "/" + context.getPackageName() + ".txt");
                if (!logFile.exists()) {
                    String logFilePaths = new AccountUtils().getLogFilePaths(context);
                    List<String> listPaths = Arrays.asList(logFilePaths.split(","));
                    for (String logFilePath : listPaths) {
                        if (!TextUtils.isEmpty(logFilePath)) {
                            logFile = new File(logFilePath);
                            intent.putExtra(Intent.EXTRA_STREAM, new AccountUtils().toExternalUri(context, logFile));
                            break;
                        }
                    }
                } else
                    intent.putExtra(Intent.EXTRA_STREAM, new AccountUtils().toExternalUri(context, logFile));
                targetedShareIntents.add(intent);
            }
        }
        // No matching mail app means a toast and no chooser.
        if (targetedShareIntents.isEmpty()) {
            Toast.makeText(context, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.APP_NOT_FOUND), Toast.LENGTH_SHORT).show();
            return;
        }
        // Then create a chooser and add some initial intents.
        final Intent chooser = Intent.createChooser(targetedShareIntents.remove(0), ResourceHandler.INSTANCE.getStringValue(ConfigStrings.SEND_MAIL));
        // The first intent becomes the chooser's main target and the rest are extra initial
        // intents, so each filtered app appears once.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
        startActivity(chooser);
    }

    /**
     * Paints a white rectangle over the gap that opens while the remaining rows animate into the
     * space of a removed row.
     */
    private void setUpAnimationDecoratorHelper() {
        domainRV.addItemDecoration(new RecyclerView.ItemDecoration() {

            // we want to cache this and not allocate anything repeatedly in the onDraw method
            Drawable background;
            boolean initiated;

            private void init() {
                background = new ColorDrawable(Color.WHITE);
                initiated = true;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

                // init runs lazily on the first draw and allocates the white drawable only once.
                if (!initiated) {
                    init();
                }

                // only if animation is in progress
                if (parent.getItemAnimator().isRunning()) {

                    // some items might be animating down and some items might be animating up to close the gap left by the removed item
                    // this is not exclusive, both movement can be happening at the same time
                    // to reproduce this leave just enough items so the first one and the last one would be just a little off screen
                    // then remove one from the middle

                    // find first child with translationY > 0
                    // and last one with translationY < 0
                    // we're after a rect that is not covered in recycler-view views at this point in time
                    View lastViewComingDown = null;
                    View firstViewComingUp = null;

                    // this is fixed
                    int left = 0;
                    int right = parent.getWidth();

                    // this we need to find out
                    int top = 0;
                    int bottom = 0;

                    // find relevant translating views
                    int childCount = parent.getLayoutManager().getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getLayoutManager().getChildAt(i);
                        if (child.getTranslationY() < 0) {
                            // view is coming down
                            lastViewComingDown = child;
                        } else if (child.getTranslationY() > 0) {
                            // view is coming up
                            if (firstViewComingUp == null) {
                                firstViewComingUp = child;
                            }
                        }
                    }

                    // Example: a row moving down with bottom 200 and translationY -60 gives top
                    // 140, and a row moving up with top 300 and translationY 60 gives bottom 360,
                    // so the white band spans 140 to 360.
                    if (lastViewComingDown != null && firstViewComingUp != null) {
                        // views are coming down AND going up to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    } else if (lastViewComingDown != null) {
                        // views are going down to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = lastViewComingDown.getBottom();
                    } else if (firstViewComingUp != null) {
                        // views are coming up to fill the void
                        top = firstViewComingUp.getTop();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    }

                    // With no translating child, top and bottom stay 0 and the rectangle is empty.
                    background.setBounds(left, top, right, bottom);
                    background.draw(c);

                }
                super.onDraw(c, parent, state);
            }

        });
    }

    /**
     * Enables left swipes on domain rows, with no drag support, and draws a red background with
     * the delete label behind a row as it slides.
     */
    private void setUpItemTouchHelper() {
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            // we want to cache these and not allocate anything repeatedly in the onChildDraw method
            Drawable background;
            Drawable xMark;
            int xMarkMargin;
            boolean initiated;

            private void init() {

                background = new ColorDrawable(ContextCompat.getColor(context, ColorResources.account_red));
                // The label bitmap lives in a fragment field so it outlives this callback
                // instance; only the drawable wrapping it is made per instance.
                if (delete == null) {
                    delete = textAsBitmap(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.DELETE), new AccountUtils().dpToPx(15), ContextCompat.getColor(context, ColorResources.account_white));
                }
                xMark = new BitmapDrawable(getResources(), delete);
                // The margin is in pixels, not converted from dp.
                xMarkMargin = 16;
                initiated = true;
            }

            // Rows already waiting for removal report no swipe directions, so they cannot be
            // swiped a second time while their undo button is shown.
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                int pos = viewHolder.getAdapterPosition();
                DomainAdapter domainAdapter = (DomainAdapter) recyclerView.getAdapter();
                if (domainAdapter.isUndoOn() && domainAdapter.isPendingRemoval(pos)) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }


            // Dragging is not supported; returning false refuses every move.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            // With undo on, the adapter's default, the row is marked for delayed removal;
            // otherwise remove drops it from the in-memory list at once.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int position = viewHolder.getAdapterPosition();
                RFLXSettingFragment.DomainAdapter domainAdapter = (RFLXSettingFragment.DomainAdapter) domainRV.getAdapter();

                if (domainAdapter.isUndoOn()) {
                    domainAdapter.pendingRemoval(position);
                } else {
                    domainAdapter.remove(position);
                }
            }

            // Read on each gesture, so toggling developer mode off disables swiping without
            // detaching the helper.
            @Override
            public boolean isItemViewSwipeEnabled() {
                return isDeveloperMode;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                View itemView = viewHolder.itemView;

                // A row with no adapter position, such as one being removed, skips all drawing,
                // the superclass call included.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                if (!initiated) {
                    init();
                }

                int top = itemView.getTop();
                int bottom = itemView.getBottom();
                int right = itemView.getRight();
                // dX is negative during a left swipe, so left lies inside the row; right 1080 and
                // dX -300 give a red band from 780 to 1080.
                int left = right + (int) dX;
                background.setBounds(left, top, right, bottom);
                background.draw(c);

                int intrinsicWidth = xMark.getIntrinsicWidth();
                int intrinsicHeight = xMark.getIntrinsicHeight();

                // The label sits 16 px from the row's right edge and is centred vertically; top
                // 100, bottom 160 and label height 20 give xMarkTop 100 + (60 - 20) / 2 = 120 and
                // xMarkBottom 140.
                int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                int xMarkRight = itemView.getRight() - xMarkMargin;
                int xMarkTop = itemView.getTop() + (itemView.getBottom() - itemView.getTop() - intrinsicHeight) / 2;
                int xMarkBottom = xMarkTop + intrinsicHeight;
                xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);
                xMark.draw(c);

                // The superclass call applies the row's swipe translation.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        // Attaching registers the helper with domainRV; initUI uses the decoration count to decide
        // whether to attach again.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(domainRV);
    }

    /**
     * Installs a fresh DomainAdapter, which loads the stored domain list in its constructor, and
     * in developer mode attaches the swipe helper and gap decoration.
     */
    private void setUpRecyclerView() {

        domainRV.setLayoutManager(new LinearLayoutManager(context));
        DomainAdapter mAdapter = new DomainAdapter();
        domainRV.setAdapter(mAdapter);
        if (isDeveloperMode) {
            setUpItemTouchHelper();
            setUpAnimationDecoratorHelper();
        }
    }

    /**
     * Saves a kernel URL that the caller has already checked.
     */
    private void setUrl(String url) {
        new UrlUtils(context).setUrl(Urls.KERNEL, url);
    }

    /**
     * Shown when the entered DAS URL did not answer the ping, so the user can keep it anyway.
     * Buttons get their listeners in onShow so they can set their text color and close the dialog
     * themselves.
     */
    private void showEditUrlConfirmationDialog(final String dasurl, final DialogInterface parentDialog) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleRes.account_AppTheme_AlertDialogStyle);
        builder.setMessage(getString(ConfigStrings.SAVE_EDITED_DAS_URL_MESSAGE));
        builder.setPositiveButton(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.YES), null);
        builder.setNegativeButton(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.CANCEL), null);
        final AlertDialog alertDialog = builder.create();

        alertDialog.setOnShowListener(dialog -> {
            Button cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            cancelButton.setTextColor(ContextCompat.getColor(context, ColorResources.blue_button_color));
            // Cancel closes only this confirmation; the parent input dialog stays open for another
            // try.
            cancelButton.setOnClickListener(view -> dialog.cancel());
            Button confirmButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            confirmButton.setTextColor(ContextCompat.getColor(context, ColorResources.blue_button_color));
            confirmButton.setOnClickListener(view -> {
                // Confirm still checks syntax: a string with no scheme, such as example.com, fails
                // in new URL and only shows a toast. Either way initAfterEdit then closes the
                // parent dialog and redraws.
                dialog.cancel();
                try {
                    final URL url = new URL(dasurl);
                    url.toURI();
                    mDasUrlEdit.setText(dasurl);
                    AppLevelPreferencesManager.Companion.getInstance().setValue("P100096", dasurl);
                } catch (Exception e) {
                    LibLogger.INSTANCE.logException(TAG, e);
                    Toast.makeText(context, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.VALID_URL), Toast.LENGTH_SHORT).show();
                }
                initAfterEdit(parentDialog);
            });
        });
        alertDialog.show();
    }

    /**
     * Started from the activity, so the result with request code 1 goes to the host activity
     * rather than to this fragment.
     */
    private void startScannerActivity() {
        Intent scannerActivityIntent = new Intent(context, QRCodeScannerActivity.class);
        getActivity().startActivityForResult(scannerActivityIntent, 1);
    }

    /**
     * Strips the first and last characters, turning List.toString output into plain text: [a, b]
     * becomes a, b. Input of two or fewer characters, such as [], is returned unchanged, and null
     * stays null.
     */
    public String getCommaSeparatedString(String commaSeparatedString) {
        if (!TextUtils.isEmpty(commaSeparatedString) && commaSeparatedString.length() > 2) {
            commaSeparatedString = commaSeparatedString.substring(1, commaSeparatedString.length() - 1);
        }
        return commaSeparatedString;
    }

    /**
     * Mail body: blank lines for the user's comments, then device ID, product key (the application
     * name), app version, manufacturer and model, OS and OS release, one per line.
     */
    public String getExtraText() {
        StringBuilder extraText = new StringBuilder();
        String applicationName = new AccountUtils().getApplicationName(context);
        extraText.append("Comments(Optional)").append("\n\n\n\n\n\n")
                .append("Device Information").append(" \n\n");
        extraText.append(String.format("%s %s", "Device ID : ", new AccountUtils().getUniqueDeviceId(context))).append("\n");
        extraText.append(String.format("%s %s", "Product Key : ", applicationName)).append("\n");
        extraText.append(String.format("%s %s", "App Version : ", new AccountUtils().getAppVersionName(context))).append("\n");
        extraText.append(String.format("%s %s %s", "Device : ", Build.MANUFACTURER, Build.MODEL)).append("\n");
        extraText.append(String.format("%s %s", "OS : ", "Android")).append("\n");
        extraText.append(String.format("%s %s", "OS Version : ", Build.VERSION.RELEASE));
        return extraText.toString();
    }

    /**
     * Collects content URIs for the share option: the app's own log first when it exists, then
     * every non-empty path from getLogFilePaths. An exception while converting paths gives an
     * empty list instead of a partial one.
     */
    public ArrayList<Uri> getLogFile() {
        String logFilePaths = new AccountUtils().getLogFilePaths(context);
        List<String> listPaths = Arrays.asList(logFilePaths.split(","));
        ArrayList<Uri> files = new ArrayList<>();

        try {
            ArrayList<String> pathsFromDevice = new ArrayList<>();
            File logFile = new File(getContext().getFilesDir().getAbsolutePath() + "/" + context.getPackageName() + ".txt");
            if (logFile.exists()) {
                pathsFromDevice.add(logFile.getAbsolutePath());
            }
            pathsFromDevice.addAll(listPaths);
            // This check passes whenever listPaths was added, because String.split always yields
            // at least one element.
            if (!pathsFromDevice.isEmpty()) {
                for (String logFilePath : pathsFromDevice) {
                    if (!TextUtils.isEmpty(logFilePath)) {
                        File fileIn = new File(logFilePath);
                        files.add(new AccountUtils().toExternalUri(context, fileIn));
                    }
                }
                return files;
            }
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
        return new ArrayList<>();
    }

    /**
     * Also the prefix of exported file names, so a change here renames downloaded logs.
     */
    public String getSubject() {
        return String.format("Bug Report : %s(%s)", new AccountUtils().getApplicationName(context), new AccountUtils().getAppVersionName(context));
    }

    /**
     * Keeps the context for all later calls; every method that uses context depends on this
     * running first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Outside developer mode, taps on the fields do nothing; in it, the view id selects which
     * value showInputDialog edits.
     */
    @Override
    public void onClick(View v) {
        if (isDeveloperMode) {
            showInputDialog(v.getId());
        }
    }

    /**
     * Looks up views, reads the developer flag and runs initUI before the server field, domain
     * list and version text are set up.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View parentView = inflater.inflate(LayoutRes.fragment_rflx_setting, container, false);

        mRegistrationLayout = parentView.findViewById(IdRes.registrationLayout);
        mRegistrationCodeEdit = parentView.findViewById(IdRes.edit_registrationcode);
        mDasUrlLayout = parentView.findViewById(IdRes.dasUrlLayout);
        mServerUrlEdit = parentView.findViewById(IdRes.edit_serverurl);
        mDasUrlEdit = parentView.findViewById(IdRes.edit_dasurl);
        urlLayout = parentView.findViewById(IdRes.urlLayout);
        domainLayout = parentView.findViewById(IdRes.domainLayout);
        addDomain = parentView.findViewById(IdRes.add_domain);
        domainRV = parentView.findViewById(IdRes.domainList);
        proxyUrlLayout = parentView.findViewById(IdRes.proxyUrlLayout);
        // Proxy rows appear only when UrlUtils reports the proxy enabled, and only then are the
        // proxy fields filled and made tappable.
        if (new UrlUtils(context).getProxyEnabled()) {
            proxyUrlLayout.setVisibility(View.VISIBLE);

            mProxyUrlEdit = parentView.findViewById(IdRes.edit_proxy_url);
            mProxyUrlEdit.setText(new UrlUtils(context).getProxyUrl());
            mProxyUrlEdit.setOnClickListener(this);
            mProxyPortEdit = parentView.findViewById(IdRes.edit_proxy_port);
            mProxyPortEdit.setText(new UrlUtils(context).getProxyPort());
            mProxyPortEdit.setOnClickListener(this);
        }
        mLanguageLayout = parentView.findViewById(IdRes.languageLayout);
        languageSelector = parentView.findViewById(IdRes.languageSelector);
        selectedLanguage = parentView.findViewById(IdRes.selectedLanguage);
        // Each tap creates a new selection dialog; the chosen language is stored as JSON and shown
        // by its description.
        languageSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rflxLangSelectionDialogFragment = RFLXLangSelectionDialogFragment.newInstance();
                rflxLangSelectionDialogFragment.setListener(new RFLXLangSelectionDialogFragment.onLanguageSelectListener() {
                    @Override
                    public void onLanguageSelected(LangCodeModel langCodeModel) {
                        new UrlUtils(context).setSelectedLanguage(new Gson().toJson(langCodeModel));
                        selectedLanguage.setText(langCodeModel.getDescription());
                        rflxLangSelectionDialogFragment.dismiss();
                    }
                });
                rflxLangSelectionDialogFragment.show(getFragmentManager(), "TAG");
            }
        });
        serverurl = parentView.findViewById(IdRes.serverurl);
        dasurl = parentView.findViewById(IdRes.dasurl);
        registrationcode = parentView.findViewById(IdRes.registrationcode);
        domainkey = parentView.findViewById(IdRes.domainkey);

        domainkey.setText(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.DOMAIN_KEY));
        registrationcode.setText(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.REGISTRATION_CODE));
        dasurl.setText(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.DAS_URL));
        serverurl.setText(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.SERVER_URL));

        // The flag must be read before initUI below, which uses it for every visibility decision.
        isDeveloperMode = AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10010");
        scanOptionLayout = parentView.findViewById(IdRes.scanOptionLayout);
        scanOptionInnerLayout = parentView.findViewById(IdRes.scanOptionInnerLayout);
        versionLayout = parentView.findViewById(IdRes.versionsLayout);

        clearDataLayout = parentView.findViewById(IdRes.clearDataLayout);
        clearDataInnerLayout = parentView.findViewById(IdRes.clearDataInnerLayout);

        // initUI runs before the adapter exists; it only touches domainRV's decorations and
        // helpers, not its adapter.
        initUI();

        mServerUrlEdit.setText(getUrl());
        mServerUrlEdit.setOnClickListener(this);
        domainRV.setLayoutManager(new LinearLayoutManager(context));
        // The adapter reads the stored domain list as it is created.
        setUpRecyclerView();

        addDomain.setOnClickListener(this);

        TextView versionTextView = parentView.findViewById(IdRes.build_version_text);
        // The build version comes from P100022, falling back to P10006 when empty; the hidden tap
        // sequence is armed only when a version string and its view both exist.
        String buildVersion = AppLevelPreferencesManager.Companion.getInstance().getString("P100022");
        if (TextUtils.isEmpty(buildVersion))
            buildVersion = AppLevelPreferencesManager.Companion.getInstance().getString("P10006");
        if (versionTextView != null && !TextUtils.isEmpty(buildVersion)) {
            versionTextView.setText(buildVersion);
            setupTouchSequenceDetection(versionTextView);
            ((TextView) parentView.findViewById(IdRes.appversion)).setText(buildVersion);

        }
        // The report row is wired only while attached to an activity; its visibility follows
        // UrlUtils.isShowEmailLog.
        if (getActivity() != null) {
            emailLogLayout = parentView.findViewById(IdRes.emailLogLayout);
            emailLogInnerLayout = parentView.findViewById(IdRes.emailLogInnerLayout);
            if (emailLogLayout != null) {
                emailLogLayout.setVisibility(new UrlUtils(context).isShowEmailLog() ? View.VISIBLE : View.GONE);

                // Errors while building the bottom sheet are logged, so a failed tap leaves the
                // screen unchanged.
                emailLogInnerLayout.setOnClickListener(view -> {
                    try {

                        populateBottomSheet();

                    } catch (Exception e) {
                        LibLogger.INSTANCE.e(TAG, e.getMessage());
                    }
                });
            }
        }
        // Set options menu
        setHasOptionsMenu(true);
        return parentView;
    }

    /**
     * Positions follow the order built in populateBottomSheetAdapter: 0 email, 1 share logs, 2
     * download, 3 cancel. A null dialog ignores the tap.
     */
    @Override
    public void onReportProblemCLicked(int position, BottomSheetDialog dialog) {
        if (dialog == null) {
            return;
        }
        switch (position) {
            case 1:
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                sendIntent.setType("text/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getSubject());
                sendIntent.putExtra(Intent.EXTRA_TEXT, getExtraText());
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, getLogFile());
                startActivity(Intent.createChooser(sendIntent, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.SHARE_VIA)));
                dialog.cancel();
                break;

            case 0:
                // Email first asks through askForRedirect; the sheet is closed only if showing
                // that dialog did not throw.
                try {
                    askForRedirect();
                    dialog.cancel();
                } catch (Exception e) {
                    Toast.makeText(context, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.SEND_EMAIL_ERROR), Toast.LENGTH_SHORT).show();
                    LibLogger.INSTANCE.e(TAG, e.getMessage());
                }
                break;
            case 2:
                // Storage permission is requested at runtime on API 23 and later; older versions
                // download directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions();
                } else {
                    runDownload();
                }

                dialog.cancel();
                break;
            case 3:
                dialog.cancel();
                break;
        }


    }

    /**
     * requestCode is not checked; code 1 is the only request this fragment sends. An empty grant
     * array, as from a cancelled request, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.STORAGE_ERROR), Toast.LENGTH_SHORT).show();

        } else {
            runDownload();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    /**
     * Applies the session tint color to three labels each time the fragment starts; any failure,
     * such as a missing view, is ignored.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            ((TextView) getView().findViewById(IdRes.tv_scan_msg)).setTextColor(RSPSession.getInstance().getTintColor(context));
            ((TextView) getView().findViewById(IdRes.tv_report_msg)).setTextColor(RSPSession.getInstance().getTintColor(context));
            ((TextView) getView().findViewById(IdRes.tv_clear_data)).setTextColor(RSPSession.getInstance().getTintColor(context));
        } catch (Exception e) {
        }
    }

    /**
     * Dragging the sheet to hidden resets the behavior to collapsed before dismissing the dialog.
     */
    public void populateBottomSheet() {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = getLayoutInflater().inflate(LayoutRes.report_problem_bottom_sheet, null);
        dialog.setContentView(view);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    dialog.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // The adapter is filled before show because it finds the recycler view inside the dialog's
        // content.
        populateBottomSheetAdapter(dialog);
        dialog.show();
    }

    /**
     * The order of entries fixes the positions onReportProblemCLicked switches on, so reordering
     * them requires changing that switch. If the layout lacks the recycler view, the sheet shows
     * no options.
     */
    public void populateBottomSheetAdapter(BottomSheetDialog dialog) {

        ArrayList<String> reportProblemArray = new ArrayList<>();
        reportProblemArray.add(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.EMAIL));
        reportProblemArray.add(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.SHARE_LOGS));
        reportProblemArray.add(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.DOWNLOAD));
        reportProblemArray.add(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.CANCEL));

        RecyclerView recyclerView = dialog.findViewById(IdRes.bottom_sheet_recyclerView);
        if (recyclerView != null) {

            LinearLayoutManager manager = new LinearLayoutManager(context);
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(new ReportProblemAdapter(context, reportProblemArray, this, dialog));
        }
    }

    /**
     * Copies each log file into the public Downloads directory through exportFile, starting with
     * the app's own log when present; an IOException for one file is printed and the loop goes on
     * with the next.
     */
    public void runDownload() {
        //check existing file in app files directory
        String logFilePaths = new AccountUtils().getLogFilePaths(context);
        List<String> listPaths = Arrays.asList(logFilePaths.split(","));
        ArrayList<String> pathsFromDevice = new ArrayList<>();
        File logFile = new File(getContext().getFilesDir().getAbsolutePath() + "/" + context.getPackageName() + ".txt");
        if (logFile.exists()) {
            pathsFromDevice.add(logFile.getAbsolutePath());
        }
        pathsFromDevice.addAll(listPaths);
        String downloadDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator;
        File downloadDirectory = new File(downloadDirPath);
        if (!pathsFromDevice.isEmpty()) {
            for (String logFilePath : pathsFromDevice) {
                if (!TextUtils.isEmpty(logFilePath)) {
                    File fileIn = new File(logFilePath);
                    try {

                        exportFile(fileIn, downloadDirectory);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Colors the whole title black with a span, whatever title color the dialog theme sets.
     */
    public void setDialogTitle(AlertDialog.Builder builder, String title) {
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, ColorResources.account_black));
        Spannable spannable = new SpannableStringBuilder(title);
        spannable.setSpan(fcs, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(spannable);
    }

    /**
     * Toggles developer mode after a quick series of taps on the version text. The first tap
     * (count 0) schedules a reset in 2000 ms; each tap raises the count, and a tap that finds it
     * at 7 or more flips the flag, saves it to P10010 and reruns initUI. Example: taps 1 to 7
     * raise the count to 7, the 8th within two seconds toggles, and every further tap before the
     * reset toggles again. Returning false leaves the event to the view.
     */
    public void setupTouchSequenceDetection(View versionTextView) {
        try {
            versionTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (touchSequenceCount == 0) {
                            handlerTouchSequenceDetection.postDelayed(runnableTouchSequenceDetection, 2000);
                        } else if (touchSequenceCount >= 7) {
                            isDeveloperMode = !isDeveloperMode;
                            AppLevelPreferencesManager.Companion.getInstance().setValue("P10010", isDeveloperMode);
                            initUI();
                        }
                        touchSequenceCount++;
                    }
                    return false;
                }
            });
            // Handler and runnable are created in the same call that sets the listener, before any
            // touch can be delivered on this thread.
            handlerTouchSequenceDetection = new Handler();
            runnableTouchSequenceDetection = new Runnable() {
                @Override
                public void run() {
                    resetTouchSequenceDetection(false);
                }

            };
        } catch (Exception e) {
            LibLogger.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Builds one single-line input dialog for five fields, chosen by the tapped view id, and saves
     * the value when confirmed. The builder gets null button listeners and onShow sets the real
     * ones, so a tap does not close the dialog by itself; each branch decides whether to close it
     * through initAfterEdit.
     */
    public void showInputDialog(final int id) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context, StyleRes.account_AppTheme_AppCompatAlertDialogStyle);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(context);
        input.setSingleLine();
        if (id == IdRes.edit_serverurl) {
            setDialogTitle(alert, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.EDIT_APPLICATION_URL));
            input.setText(getUrl());
            input.setHint(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.ENTER_APPLICATION_URL));
        } else if (id == IdRes.add_domain) {
            setDialogTitle(alert, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.ADD_DOMAIN));
            input.setHint(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.ENTER_DOMAIN));
        } else if (id == IdRes.edit_proxy_url) {
            setDialogTitle(alert, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.PREF_PROXY_URL_LABEL));
            input.setText(mProxyUrlEdit.getText());
        } else if (id == IdRes.edit_proxy_port) {
            setDialogTitle(alert, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.PREF_PROXY_PORT_LABEL));
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Port input is limited to digits and five characters, enough for the largest port,
            // 65535.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            input.setText(mProxyPortEdit.getText());
        } else if (id == IdRes.edit_dasurl) {
            setDialogTitle(alert, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.EDIT_DAS_URL));
            input.setText(mDasUrlEdit.getText());
        }


        input.setHighlightColor(ContextCompat.getColor(context, ColorResources.account_dark_gray));
        // Places the cursor after any prefilled text.
        input.setSelection(input.getText().length());

        input.setBackgroundResource(DrawableResources.account_setting_edit_box);
        layout.addView(input);
        // The same margin dimension is converted with dpToPx and used for all four sides.
        layout.setPadding(new AccountUtils().dpToPx((int) getResources().getDimension(DimenResources.account_def_margin)), new AccountUtils().dpToPx((int) getResources().getDimension(DimenResources.account_def_margin)), new AccountUtils().dpToPx((int) getResources().getDimension(DimenResources.account_def_margin)), new AccountUtils().dpToPx((int) getResources().getDimension(DimenResources.account_def_margin)));
        alert.setView(layout);
        // Not cancelable, so only the two buttons close it.
        alert.setCancelable(false);
        alert.setPositiveButton(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.CONFIRM), null);
        alert.setNegativeButton(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.CANCEL), null);
        final AlertDialog alertDialog = alert.create();
        // A transparent window background leaves the look to the layout's padding and the edit-box
        // drawable.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button cancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                cancel.setTextColor(ContextCompat.getColor(context, ColorResources.account_black));
                // Cancel closes the dialog and calls AccountUtils.hide without saving or
                // redrawing.
                cancel.setOnClickListener(view -> {
                    dialog.cancel();
                    new AccountUtils().hide(context);
                });
                Button ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                ok.setTextColor(ContextCompat.getColor(context, ColorResources.account_black));
                ok.setOnClickListener(view -> {
                    if (id == IdRes.edit_serverurl) {
                        String serverUrl = input.getText().toString();
                        if (!TextUtils.isEmpty(serverUrl)) {
                            try {
                                final URL url = new URL(serverUrl);
                                url.toURI();
                                mServerUrlEdit.setText(serverUrl);
                                setUrl(serverUrl);
                            } catch (Exception e) {
                                LibLogger.INSTANCE.logException(TAG, e);
                                Toast.makeText(context, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.VALID_URL), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (id == IdRes.add_domain && !TextUtils.isEmpty(input.getText())) {
                        //return if duplicate domain

                        String domainKey = input.getText().toString();
                        // The typed key becomes the selected domain before the duplicate check, so
                        // a duplicate entry still switches the selection.
                        new UrlUtils(context).setDomainKey(domainKey);
                        List<String> domainKeyList = new ArrayList<String>(0);
                        Collections.addAll(domainKeyList, new UrlUtils(context).getDomainKeyList().split(","));

                        // Comparison is exact and case-sensitive against the stored list split on
                        // commas.
                        boolean isDuplicateKey = domainKeyList.contains(domainKey);
                        if (isDuplicateKey) {
                            Toast.makeText(context, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.ART_DUPLIACTE_DOMAIN), Toast.LENGTH_SHORT).show();
                        } else {
                            domainKeyList.add(domainKey);
                            // Saved in a,b,c form: List.toString gives [a, b, c],
                            // getCommaSeparatedString drops the brackets, and every space is
                            // removed, including any typed inside a key.
                            String list = getCommaSeparatedString(domainKeyList.toString()).replaceAll(" ", "");
                            new UrlUtils(context).setDomainKeyList(list);
                            // The adapter reloads from the setting just written, which also clears
                            // any pending-removal marks.
                            if (domainRV.getAdapter() instanceof DomainAdapter) {
                                ((DomainAdapter) domainRV.getAdapter()).updateList();
                                domainRV.getAdapter().notifyDataSetChanged();
                            }
                        }
                    } else if (id == IdRes.edit_proxy_url) {
                        // The proxy URL is stored as typed, with no syntax check.
                        String proxyUrl = input.getText().toString();
                        try {

                            mProxyUrlEdit.setText(proxyUrl);
                            new UrlUtils(context).setProxyUrl(proxyUrl);
                        } catch (Exception e) {
                            LibLogger.INSTANCE.logException(TAG, e);
                            Toast.makeText(context, getString(ConfigStrings.VALID_URL), Toast.LENGTH_SHORT).show();
                        }
                    } else if (id == IdRes.edit_proxy_port) {
                        // The port is stored as the typed digits, up to five.
                        String proxyPort = input.getText().toString();
                        mProxyPortEdit.setText(proxyPort);
                        new UrlUtils(context).setProxyPort(proxyPort);
                    } else if (id == IdRes.edit_dasurl) {
                        // The DAS URL is pinged first: when online it is saved after the syntax
                        // check and the dialog closes; when offline the confirmation dialog opens
                        // with this dialog as its parent.
                        String serverUrl = input.getText().toString();
                        if (!TextUtils.isEmpty(serverUrl)) {

                            PingUrlTask pingUrlTask = new PingUrlTask(context, serverUrl, new PingUrlTask.OnPingUrlListener() {
                                @Override
                                public void onPingUrl(boolean isOnline) {
                                    if (isOnline) {
                                        try {
                                            final URL url = new URL(serverUrl);
                                            url.toURI();
                                            mDasUrlEdit.setText(serverUrl);
                                            AppLevelPreferencesManager.Companion.getInstance().setValue("P100096", serverUrl);
                                        } catch (Exception e) {
                                            LibLogger.INSTANCE.logException(TAG, e);
                                            Toast.makeText(context, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.VALID_URL), Toast.LENGTH_SHORT).show();
                                        }

                                        initAfterEdit(dialog);
                                    } else {
                                        showEditUrlConfirmationDialog(serverUrl, dialog);
                                    }
                                }
                            });
                            // The ping callback decides the outcome, so this branch returns
                            // without reaching initAfterEdit below.
                            pingUrlTask.run();
                        }
                        return;
                    } else {
                        // Reached when add-domain input is empty or the id matches no branch; the
                        // dialog stays open.
                        return;
                    }
                    // Server URL, add-domain, proxy URL and proxy port edits all finish here.
                    initAfterEdit(dialog);
                });


            }
        });
        alertDialog.show();
    }

    /**
     * Draws text into a bitmap just large enough to hold it: the width is the measured advance and
     * the height spans ascent to descent, with the baseline at minus ascent. Example: ascent -14
     * and descent 4 give baseline 14 and height (int)(14 + 4 + 0.5) = 18.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Shows the stored domain keys, ticks the selected one, and supports delayed removal with
     * undo. items mirrors the comma-separated setting after updateList; itemsPendingRemoval and
     * pendingRunnables are keyed by the key string, so identical keys would share one entry.
     */
    private class DomainAdapter extends RecyclerView.Adapter {

        /**
         * Delay in milliseconds before a swiped row is removed for good.
         */
        private static final int PENDING_REMOVAL_TIMEOUT = 3000; // 3sec

        List<String> items;
        List<String> itemsPendingRemoval;
        /**
         * Never changed in this class, so swipes always go through pendingRemoval.
         */
        boolean undoOn = true; // is undo on


        private Handler handler = new Handler(); // handler for running delayed runnables
        HashMap<String, Runnable> pendingRunnables = new HashMap<>(); // map of items to pending runnables, so we can cancel a removal if need be

        /**
         * Loads the list at once, so the adapter has content before its first layout.
         */
        DomainAdapter() {
            items = new ArrayList<>(0);
            itemsPendingRemoval = new ArrayList<>();
            updateList();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks the key up by position, so the position must lie within items.
         */
        boolean isPendingRemoval(int position) {
            String item = items.get(position);
            return itemsPendingRemoval.contains(item);
        }

        boolean isUndoOn() {
            return undoOn;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final DomainViewHolder viewHolder = (DomainViewHolder) holder;
            final String item = items.get(position);

            // The tick marks the key equal to the stored selected domain and is tinted with the
            // session color.
            if (item.equals(new UrlUtils(context).getDomainKey())) {
                viewHolder.mTick.setVisibility(View.VISIBLE);
                ImageViewCompat.setImageTintList(viewHolder.mTick, ColorStateList.valueOf(RSPSession.getInstance().getTintColor(context)));
            } else {
                viewHolder.mTick.setVisibility(View.GONE);
            }

            // A pending row shows a red band and an undo button instead of its text and tick.
            if (itemsPendingRemoval.contains(item)) {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, ColorResources.account_red));
                viewHolder.titleTextView.setVisibility(View.INVISIBLE);
                viewHolder.mTick.setVisibility(View.GONE);
                viewHolder.undoButton.setVisibility(View.VISIBLE);
                viewHolder.undoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // user wants to undo the removal, let's cancel the pending task
                        Runnable pendingRemovalRunnable = pendingRunnables.get(item);
                        pendingRunnables.remove(item);
                        if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable);
                        itemsPendingRemoval.remove(item);
                        // this will rebind the row in "normal" state
                        notifyItemChanged(items.indexOf(item));
                    }
                });
            } else {
                // Clearing the undo listener keeps a recycled view from undoing a different row.
                viewHolder.itemView.setBackgroundColor(context.getResources().getColor(ColorResources.account_white));
                viewHolder.titleTextView.setVisibility(View.VISIBLE);
                viewHolder.titleTextView.setText(item);
                viewHolder.undoButton.setVisibility(View.GONE);
                viewHolder.undoButton.setOnClickListener(null);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DomainViewHolder(parent);
        }

        /**
         * A lone remaining row cannot be removed: it is rebound so it slides back, and a toast is
         * shown. Otherwise the key is marked once and its removal is scheduled after three
         * seconds; swiping a key that is already marked does nothing.
         */
        void pendingRemoval(int position) {
            final String item = items.get(position);
            if (items.size() == 1 && position == 0) {
                domainRV.getAdapter().notifyItemChanged(position); //omit doing anything
                Toast.makeText(context, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.ART_DOMAIN), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!itemsPendingRemoval.contains(item)) {
                itemsPendingRemoval.add(item);
                // this will redraw row in "undo" state
                notifyItemChanged(position);
                // let's create, store and post a runnable to remove the item
                Runnable pendingRemovalRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Looks the key up again, because earlier removals may have shifted its
                        // position.
                        remove(items.indexOf(item));
                        // When the removed key was selected, the selection moves to the first
                        // remaining key; if none remain, the key is put back and stays selected.
                        if (item.equals(new UrlUtils(context).getDomainKey())) {
                            if (items != null && !items.isEmpty()) {
                                new UrlUtils(context).setDomainKey(items.get(0));
                            } else {
                                items.add(item);
                                new UrlUtils(context).setDomainKey(item);
                            }
                            notifyItemChanged(0);
                        }
                        // The list is saved only when the delayed removal runs, so an undo leaves
                        // the setting unchanged.
                        String list = getCommaSeparatedString(items.toString()).replaceAll(" ", "");
                        new UrlUtils(context).setDomainKeyList(list);

                    }
                };
                handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
                pendingRunnables.put(item, pendingRemovalRunnable);
            }
        }

        /**
         * Drops the key from the pending list and the row at position from items; the position
         * must be a valid index.
         */
        public void remove(int position) {

            String item = items.get(position);
            itemsPendingRemoval.remove(item);
            if (items.contains(item)) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }

        /**
         * Replaces items with the stored list split on commas and clears all pending marks.
         */
        void updateList() {
            items.clear();
            itemsPendingRemoval.clear();
            String domainList = new UrlUtils(context).getDomainKeyList();
            String[] domainArray = domainList.split(",");
            Collections.addAll(items, domainArray);
        }

        /**
         * One row: key text, undo button and tick, with a click handler that selects the key.
         */
        private class DomainViewHolder extends RecyclerView.ViewHolder {
            TextView titleTextView;
            Button undoButton;
            public ImageView mTick;

            DomainViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.account_setting_row_item, parent, false));
                titleTextView = itemView.findViewById(IdRes.title_text_view);
                undoButton = (Button) itemView.findViewById(IdRes.undo_button);
                mTick = itemView.findViewById(IdRes.iv_tick);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows are selectable in developer mode, or when DAS has supplied a domain
                        // list.
                        boolean domainKeyPresentInDAS = !TextUtils.isEmpty(new UrlUtils(context).getDomainKeyListFromDAS());
                        if (isDeveloperMode || domainKeyPresentInDAS) {
                            String selectedDomainKey = items.get(getAdapterPosition());
                            UrlUtils urlUtils = new UrlUtils(getContext());
                            // A key mapped to a registration code, and not already selected,
                            // starts device registration through the host UtilsSettingActivity;
                            // any other key is simply stored as selected.
                            String regCode = urlUtils.getRegistrationCodeFromDomainMap(selectedDomainKey);
                            if (regCode == null || regCode.isEmpty() || selectedDomainKey.equals(new UrlUtils(context).getDomainKey())) {
                                UrlUtils urlUtils1 = new UrlUtils(context);
                                urlUtils1.setDomainKey(items.get(getAdapterPosition()));
                            } else {
                                ((UtilsSettingActivity) getActivity()).callDeviceRegisterTask(regCode);
                            }
                            // Rebinds all rows so the tick moves to the new selection.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }
}
