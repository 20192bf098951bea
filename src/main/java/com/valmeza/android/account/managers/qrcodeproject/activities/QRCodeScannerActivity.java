/*
 * Scans a QR code with the camera, or accepts a manually typed product key, and returns the text
 * to the caller as the CREDENTIALS extra with RESULT_OK. onCreate wires the views, then either
 * limits the scanner to QR codes or, when no back camera is found, opens the manual key dialog. On
 * API 23 and above, onStart calls startQrScanner, which asks for camera permission and returns,
 * and onRequestPermissionsResult calls it again once permission is granted. onPause turns the
 * torch off and onStop releases the camera. The settings button finishes with SETTING_VIEW_REQUEST
 * as the result code instead of a scan.
 */
package com.valmeza.android.account.managers.qrcodeproject.activities;

import app.resources.ColorResources;
import app.resources.DrawableResources;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.ConfigStrings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.qrcodeproject.fragments.FAQFragment;
import com.valmeza.android.account.managers.qrcodeproject.fragments.ManualProductKeyDialogFragment;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.urls.Urls;
import com.valmeza.android.account.managers.logins.RflxLoginPresenterConstant;
import com.valmeza.android.account.managers.utils.AccountUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRCodeScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler, View.OnClickListener {
    final String TAG = QRCodeScannerActivity.class.getSimpleName();
    /**
     * Passed to requestPermissions in startQrScanner and matched by the last case in
     * onRequestPermissionsResult.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 11;
    /**
     * Torch state shared by the toggles. turnOffFlash acts only when it is true, and
     * startQrScanner resets it to false before starting the camera.
     */
    private boolean isFlashOn;
    /**
     * Read from the FROM_CLEAR_DATA intent extra. When true, onCreate hides the settings button
     * whatever the preference says.
     */
    private boolean fromClearData;
    /**
     * INSTANCE VARIABLES
     */
    ZXingScannerView qrCodeScanner;
    Button ib_setting;
    Button manualProductKeyBtn;
    TextView scanCodeText, instructionText;
    ImageButton qrScannerButton;
    ImageView btnFlash;
    /**
     * Holds the dialog most recently shown so closeProductKeyDialog can dismiss it. It is null
     * until openProductKeyDialog first runs.
     */
    ManualProductKeyDialogFragment manualProductKeyDialogFragment;

    /**
     * Returns true at the first camera that reports back-facing. A device with only front cameras,
     * or any exception from the Camera API, gives false. For example, with cameras [front, back]
     * the loop returns true at index 1.
     */
    private boolean hasCamera() {
        try {
            Camera.CameraInfo ci = new Camera.CameraInfo();
            int cnt = Camera.getNumberOfCameras();
            for (int i = 0; i < cnt; i++) {
                Camera.getCameraInfo(i, ci);
                if (ci.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return true;
            }
            LibLogger.INSTANCE.d(TAG, "hasCamera false");
            return false;
        } catch (Exception ex) {
            LibLogger.INSTANCE.logException(TAG, ex);
            return false;
        }
    }
    
    private void setScannerProperties() {
        LibLogger.INSTANCE.d(TAG, "setScannerProperties");
        // Listing only QR_CODE stops the decoder from accepting any other barcode format.
        ArrayList<BarcodeFormat> formats = new ArrayList<>(0);
        formats.add(BarcodeFormat.QR_CODE);
        qrCodeScanner.setFormats(formats);
        qrCodeScanner.setAutoFocus(true);
        qrCodeScanner.setLaserColor(ColorResources.account_red);
        qrCodeScanner.setMaskColor(ColorResources.account_colorAccent);
    }
    
    private void closeProductKeyDialog() {
        LibLogger.INSTANCE.d(TAG, "closeProductKeyDialog");
        if (null != manualProductKeyDialogFragment)
            manualProductKeyDialogFragment.dismiss();
    }

    /**
     * The torch is turned off before the dialog appears, and each call replaces the stored
     * fragment with a new one.
     */
    private void openProductKeyDialog() {
        LibLogger.INSTANCE.d(TAG, "openProductKeyDialog");
        try {
            turnOffFlash();
            manualProductKeyDialogFragment = ManualProductKeyDialogFragment.newInstance();
            manualProductKeyDialogFragment.setListener(new ManualProductKeyDialogFragment.onApplyClickListener() {
                @Override
                public void onApplyClick(String key) {
                    // An empty key is ignored and the dialog stays open. A non-empty key is
                    // returned the same way as a scan result, under the CREDENTIALS extra.
                    if (!TextUtils.isEmpty(key)) {
                        Intent intent = new Intent();
                        intent.putExtra("CREDENTIALS", key);
                        setResultAndFinish(Activity.RESULT_OK, intent);
                        closeProductKeyDialog();
                    }
                }
            });
            manualProductKeyDialogFragment.show(getSupportFragmentManager(), "TAG");

        } catch (Exception ex) {
            LibLogger.INSTANCE.logException(TAG, ex);
        }
    }

    private void setResultAndFinish(int resultCode, Intent data) {
        LibLogger.INSTANCE.d(TAG, "setResultAndFinish");
        setResult(resultCode, data);
        finish();
    }
  /**
   * Shows the scan controls and starts the camera only when a back camera exists and, on API 23
   * and above, camera permission is held. Without permission it requests it and returns, leaving
   * the camera stopped until onRequestPermissionsResult calls this again. With no back camera the
   * scan controls are hidden.
   */
  private void startQrScanner() {
        LibLogger.INSTANCE.d(TAG, "startQrScanner");
        if (hasCamera()) {
            qrScannerButton.setVisibility(View.VISIBLE);
            scanCodeText.setVisibility(View.VISIBLE);
            instructionText.setVisibility(View.VISIBLE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                LibLogger.INSTANCE.d(TAG, "Requesting Perm");
                if (checkSelfPermission(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},MY_CAMERA_REQUEST_CODE);
                    return;
                }
            }
            // The camera starts with the torch off, so the flag is reset to match.
            isFlashOn = false;
            qrCodeScanner.startCamera();
            // Registering this activity routes each decoded code to handleResult.
            qrCodeScanner.setResultHandler(this);
        } else {
            qrScannerButton.setVisibility(View.GONE);
            scanCodeText.setVisibility(View.GONE);
            instructionText.setVisibility(View.GONE);
        }
    }

    private void turnOffFlash() {
        LibLogger.INSTANCE.d(TAG, "turnOffFlash");
        if (isFlashOn) {
            try {
                btnFlash.setImageDrawable(ContextCompat.getDrawable(this, DrawableResources.ic_flash_off));
                qrCodeScanner.setFlash(false);
                isFlashOn = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void turnOnFlash() {
        LibLogger.INSTANCE.d(TAG, "turnOnFlash");
        try {
            isFlashOn = true;
            btnFlash.setImageDrawable(ContextCompat.getDrawable(this, DrawableResources.ic_flash_on));
            qrCodeScanner.setFlash(true);
        } catch (Exception e) {
            LibLogger.INSTANCE.e(TAG, e.getMessage());
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        LibLogger.INSTANCE.d(TAG, "handleResult");
        if (rawResult != null) {
            LibLogger.INSTANCE.d(TAG, "result accessed");
            Intent intent = new Intent();
            intent.putExtra("CREDENTIALS", rawResult.getText());
            setResultAndFinish(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // A visible FAQ fragment is popped first. Otherwise leaving is allowed only when UrlUtils
        // reports a KERNEL environment, and a toast asks the user to scan instead.
        FAQFragment faqFragment = (FAQFragment) getSupportFragmentManager().findFragmentByTag("FAQFragment");
        LibLogger.INSTANCE.d(TAG, "onBackPressed");

        if (faqFragment != null && faqFragment.isVisible()) {
            getSupportFragmentManager().popBackStack();
        } else {

            if (new UrlUtils(QRCodeScannerActivity.this).isEnvironmentExist(Urls.KERNEL)) {
                finish();
            } else {
                Toast.makeText(QRCodeScannerActivity.this,
                        ResourceHandler.INSTANCE.getStringValue(ConfigStrings.SCAN_MANDATE_MESSAGE),Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The flash icon, the scanner button and the scan text all toggle the torch through the
        // same isFlashOn check.
        if (view.getId() == IdRes.btn_flash) {
            if (!isFlashOn) {
                turnOnFlash();
            } else {
                turnOffFlash();
            }
        } else if (view.getId() == IdRes.manualProductKeyBtn) {
            openProductKeyDialog();
        } else if (view.getId() == IdRes.qrScannerButton || view.getId() == IdRes.scanCodeText) {
            if (!isFlashOn) {
                turnOnFlash();
            } else {
                turnOffFlash();
            }
        } else if (view.getId() == IdRes.ib_setting) {
            Intent intent = new Intent();
            // Tells the caller the settings button was chosen instead of a scan.
            setResult(RflxLoginPresenterConstant.SETTING_VIEW_REQUEST, intent);
            finish();

        } else if (view.getId() == IdRes.faqBtn) {
            // The FAQ fragment is added under the tag FAQFragment and put on the back stack, which
            // is what onBackPressed looks up and pops.
            getSupportFragmentManager().beginTransaction().add(IdRes.container, new FAQFragment(), "FAQFragment").addToBackStack(null).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AccountUtils().initNightModeDefaults(this);
        setContentView(LayoutRes.activity_qrcode_scanner);
        scanCodeText = findViewById(IdRes.scanCodeText);
        instructionText = findViewById(IdRes.instructionText);
        qrCodeScanner = findViewById(IdRes.qrCodeScanner);
        manualProductKeyBtn = findViewById(IdRes.manualProductKeyBtn);
        ib_setting = findViewById(IdRes.ib_setting);
        manualProductKeyBtn.setTextColor(RSPSession.getInstance().getTintColor(this));

        findViewById(IdRes.faqBtn).setOnClickListener(this);
        ((Button) findViewById(IdRes.faqBtn)).setTextColor(RSPSession.getInstance().getTintColor(this));

        // fromClearData keeps its default of false when the extra is absent.
        if (getIntent()!=null && getIntent().hasExtra("FROM_CLEAR_DATA")){
            fromClearData=getIntent().getBooleanExtra("FROM_CLEAR_DATA",false);
        }

        if (instructionText != null) {
            instructionText.setText(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.QR_SCANNING_INSTRUCTION));
        }
        if (scanCodeText != null) {
            scanCodeText.setText(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.SCAN_CODE));
            scanCodeText.setOnClickListener(this);
        }
        if (manualProductKeyBtn != null) {
            manualProductKeyBtn.setText(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.MANUALLY_ENTER_PRODUCT_KEY));
        }
        if (ib_setting != null) {
            ViewCompat.setBackgroundTintList(ib_setting, ColorStateList.valueOf(RSPSession.getInstance().getTintColor(this)));
        }
        // The settings button is shown, and gets a click listener, only when the P10010 app-level
        // preference is true.
        if(AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10010")){
            ib_setting.setVisibility(View.VISIBLE);
            ib_setting.setOnClickListener(this);
        }else{
            ib_setting.setVisibility(View.GONE);
        }

        if (fromClearData) ib_setting.setVisibility(View.GONE);

        manualProductKeyBtn.setOnClickListener(this);
        qrScannerButton = findViewById(IdRes.qrScannerButton);
        if (qrScannerButton!=null)qrScannerButton.setOnClickListener(this);

        btnFlash = findViewById(IdRes.btn_flash);
        btnFlash.setOnClickListener(this);

        //this is to check whether the device has flash functionality or not.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            btnFlash.setVisibility(View.VISIBLE);
        } else {
            btnFlash.setVisibility(View.GONE);
        }

        // Without a back camera, the manual key dialog is the way to supply credentials.
        if (hasCamera()) {
            LibLogger.INSTANCE.d(TAG, "hasCamera");
            setScannerProperties();
        }else{
            LibLogger.INSTANCE.d(TAG, "no Camera");
            openProductKeyDialog();
        }



    }

    @Override
    protected void onPause() {
        super.onPause();
        LibLogger.INSTANCE.d(TAG, "onPause");
        // The flash is turned off on pause; the camera is released on stop, and onStart
        // restarts the scanner.
        turnOffFlash();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the camera whenever the activity stops being visible. onStart starts it again
        // through startQrScanner.
        qrCodeScanner.stopCamera();
    }

    /**
     * Cases 1 and 2 have no break, so request code 1 runs all three blocks in turn and code 2 runs
     * the last two. For MY_CAMERA_REQUEST_CODE with grantResults {0}, the scanner starts and any
     * open key dialog is dismissed. A denial shows a toast and opens the manual key dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        LibLogger.INSTANCE.d(TAG, "onRequestPermissionsResult");

        // An empty results array, which Android delivers when the permission request is
        // interrupted, skips all handling.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 1:
                    if (grantResults[0] != 0) {
                        Toast.makeText(this, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.CAMERA_PERMISSION),
                                Toast.LENGTH_SHORT).show();
                    } else if (grantResults[1] != 0) {
                        Toast.makeText(this, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.STORAGE_ERROR),Toast.LENGTH_SHORT).show();
                        openProductKeyDialog();
                    } else {
                        closeProductKeyDialog();
                    }
                    // falls through
                case 2:
                    if (grantResults[0] != 0) {
                        Toast.makeText(this, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.STORAGE_ERROR),Toast.LENGTH_SHORT).show();
                        openProductKeyDialog();
                    } else {
                        closeProductKeyDialog();
                    }
                    // falls through
                case MY_CAMERA_REQUEST_CODE:
                    // 0 is PackageManager.PERMISSION_GRANTED, so any other value means the camera
                    // was denied.
                    if (grantResults[0] != 0) {
                        Toast.makeText(this, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.STORAGE_ERROR),Toast.LENGTH_SHORT).show();
                        openProductKeyDialog();
                    }    else {
                        // Now that permission is held, startQrScanner passes its check and starts
                        // the camera.
                        startQrScanner();
                        closeProductKeyDialog();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        LibLogger.INSTANCE.d(TAG, "onStart");
        // The scanner is started each time the activity becomes visible, matching the stop in
        // onStop.
        startQrScanner();
    }



}
