/*
 * Hosts a one-page settings screen and drives device registration from a scanned QR code. A scan
 * launched with request code 1 returns a registration code to onActivityResult, and
 * setLoginCredentials stores a derived DAS url in preferences and starts a DeviceRegisterTask.
 * That task reports back through onPreExecute and onPostExecute of DeviceRegisterCallBack.
 * showLoginPage then applies the result, may ask the user to pick a domain, and either closes the
 * screen with RESULT_OK or reopens the scanner. The isQrWorking flag, set by showProgressBar and
 * cleared by stopProgressBar, survives recreation so onResume can restore the progress overlay
 * instead of relaunching the scanner.
 */
package com.valmeza.android.account.managers.accountsetting.activities;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;

import app.resources.ConfigStrings;
import app.resources.IdRes;
import app.resources.LayoutRes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.valmeza.android.account.managers.accountsetting.fragments.RFLXDomainSelectionDialogFragment;
import com.valmeza.android.account.managers.accountsetting.fragments.RFLXSettingFragment;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;
import com.valmeza.android.account.managers.qrcodeproject.models.QRScanOptionModel;
import com.valmeza.android.account.managers.qrcodeproject.workers.DeviceRegisterCallBack;
import com.valmeza.android.account.managers.qrcodeproject.workers.DeviceRegisterTask;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.urls.Urls;
import com.valmeza.android.account.managers.utils.AccountUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the click listener for the scanner button and as the callback handed to every
 * DeviceRegisterTask created here, so all registration results arrive in onPostExecute of this
 * activity.
 */
public class UtilsSettingActivity extends AppCompatActivity implements View.OnClickListener, DeviceRegisterCallBack {
    private static final String TAG = "UtilsSettingActivity";

    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;

    ImageButton qrScannerButton;
    /**
     * Filled in onCreate with two entries, ids 1 and 2, one for each way of getting a code.
     */
    ArrayList<QRScanOptionModel> qrScanOptions = new ArrayList<>(0);
    TextView textMessage;
    LinearLayout progressLayout;

    /**
     * True while a registration is running and the overlay is visible; saved under the key
     * isQrWorking so that onResume after recreation shows the overlay again rather than opening
     * the scanner.
     */
    boolean isQrWorking = false;

    // Attestation
    private static final String API_KEY_PART_1 = "419e35f3a1b31644ad6";
    private static final String API_KEY_PART_2 = "a316d6536793139";
    private static final String API_KEY_PART_3 = "65355953435844354948";
    private static final String API_KEY_PART_4 = "6756000729db2fbb2d0b1bae";
    /**
     * Set by sendSafetyNetRequest to the request time in yyyyMMddHHmmss form and passed to
     * DeviceRegisterTask together with the token.
     */
    private String timeStamp;
    /**
     * Registration code from the last successful scan; the attestation success listener registers
     * with this value, so it must be set before that listener fires.
     */
    private String regKey;
    /**
     * JWS token from the last attestation, or null after a failed one.
     */
    private String mResult;

    /**
     * A zero status from GoogleApiAvailability is treated as available; any other value takes
     * the fallback path.
     */
    private boolean isGooglePlayServicesAvailable(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == 0;
    }

    /**
     * Appends the current timestamp to the nonce, so "abc" becomes "abc" followed by 14 digits,
     * and sends its bytes for attestation. The listeners are bound to this activity, so the Tasks
     * library drops them when it stops. Without Play services it registers at once with whatever
     * mResult and timeStamp already hold.
     */
    private void sendSafetyNetRequest(String nonce) {
        LibLogger.INSTANCE.d(TAG, "Sending SafetyNet API request.");
        if (isGooglePlayServicesAvailable(UtilsSettingActivity.this)) {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            timeStamp = dateFormat.format(date);
            String tempString = nonce + timeStamp;
            byte[] nonceData = tempString.getBytes();
            // The four parts are joined and run through toString, which reads them as hex pairs,
            // to form the key passed to attest.
            String API_KEY = UtilsSettingActivity.toString(API_KEY_PART_1 + API_KEY_PART_2 + API_KEY_PART_3 + API_KEY_PART_4);
            Task<SafetyNetApi.AttestationResponse> task = SafetyNet.getClient(UtilsSettingActivity.this).attest(nonceData, API_KEY);
            task.addOnSuccessListener(UtilsSettingActivity.this, mSuccessListener);
            task.addOnFailureListener(UtilsSettingActivity.this, mFailureListener);

        } else {
            new DeviceRegisterTask(getContext(), mResult, timeStamp, nonce, false, true, UtilsSettingActivity.this).execute();
        }
    }

    /**
     * On success keeps the JWS token and registers with it, the stored timeStamp and regKey.
     */
    private OnSuccessListener<SafetyNetApi.AttestationResponse> mSuccessListener = new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
        @Override
        public void onSuccess(SafetyNetApi.AttestationResponse response) {
            mResult = response.getJwsResult();
            new DeviceRegisterTask(getContext(), mResult, timeStamp, regKey, false, true, UtilsSettingActivity.this).execute();
        }
    };

    /**
     * Clears the token and builds a readable error: the status code name plus message for
     * ApiException, or the plain exception message otherwise. It then hides the overlay, shows the
     * error and reopens the scanner for another try.
     */
    private OnFailureListener mFailureListener = new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
            mResult = null;
            String errorMessage;
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                errorMessage = CommonStatusCodes.getStatusCodeString(apiException.getStatusCode())
                        + ": " + apiException.getStatusMessage();
                LibLogger.INSTANCE.d(TAG, "Error: " + errorMessage);
            } else {
                errorMessage = e.getMessage();
                LibLogger.INSTANCE.d(TAG, "ERROR! " + errorMessage);
            }
            stopProgressBar();
            Toast.makeText(UtilsSettingActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            startScannerActivity();
        }
    };

    /**
     * Always true, so a click on the scanner button always opens the scanner.
     */
    private boolean isQRCompatible() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every scanner launch in this class uses request code 1. Any exception while handling the
        // result, such as a null data intent on RESULT_OK, is logged and swallowed.
        if (requestCode == 1) {
            try {
                setLoginCredentials(resultCode, data);
            } catch (Exception e) {
                LibLogger.INSTANCE.e(TAG, "onActivityResult" + e.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the night mode settings are in place before the layout is
        // inflated.
        new AccountUtils().initNightModeDefaults(this);
        setContentView(LayoutRes.activity_utils_setting);

        Toolbar toolbar = findViewById(IdRes.toolbar);
        // Clearing the toolbar insets lets the custom back icon and title sit flush against its
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(IdRes.pager);
        progressLayout = findViewById(IdRes.progressLayout);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        qrScannerButton = findViewById(IdRes.qrScannerButton);
        qrScannerButton.setOnClickListener(this);

        qrScanOptions.add(new QRScanOptionModel(1, "SCAN QR CODE"));
        qrScanOptions.add(new QRScanOptionModel(2, "TAKE CODE FROM GALLERY"));

        ImageView settingBackIcon = findViewById(IdRes.ib_back_navigation);
        settingBackIcon.setVisibility(View.VISIBLE);
        // The back icon takes the session's tint color and only calls onBackPressed, which also
        // sets RESULT_OK.
        int color = RSPSession.getInstance().getTintColor(this);
        ImageViewCompat.setImageTintList(settingBackIcon, ColorStateList.valueOf(color));
        settingBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitleText(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.SETTINGS));
        textMessage = findViewById(IdRes.textMessage);
        textMessage.setText(ResourceHandler.INSTANCE.getStringValue(ConfigStrings.LOADING_TITLE));
    }

    /**
     * Sets the title only when the view with id title is a TextView; a missing view or a view of
     * another type is ignored, since instanceof is false for null.
     */
    private void setTitleText(String titleText) {
        View titleView = findViewById(IdRes.title);
        if (titleView instanceof TextView) {
            TextView textView = (TextView) titleView;
            textView.setText(titleText);
        }
    }

    /**
     * Non-OK result codes, such as a cancelled scan, do nothing. An OK result with a code stores
     * the DAS url and starts registration without attestation data. An OK result with an empty or
     * missing code shows a toast and reopens the scanner.
     */
    private void setLoginCredentials(int resultCode, Intent data) throws Exception {
        if (resultCode == RESULT_OK) {
            regKey = data.getStringExtra("CREDENTIALS"); // Get registrationCode from response
            if (!TextUtils.isEmpty(regKey)) {
                showProgressBar("");
                String dasUrl = new UrlUtils(UtilsSettingActivity.this)
                        .getDasUrlFromCountryRegistration(regKey); // Create DAS url based on country
                AppLevelPreferencesManager.Companion.getInstance().setValue("P10008", dasUrl);  // Store DAS url in preferences

                // When P10010 is false the DAS url is also written to P100096; when it is true
                // only P10008 changes.
                boolean isSwitching = AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10010");
                if (!isSwitching) {
                    AppLevelPreferencesManager.Companion.getInstance().setValue("P100096", dasUrl);
                }

                // Register without attestation data
                new DeviceRegisterTask(getContext(), "", "", regKey, false, true, UtilsSettingActivity.this).execute();
                LibLogger.INSTANCE.d(TAG, "setLoginCredentials");
            } else {
                Toast.makeText(this, ResourceHandler.INSTANCE.getStringValue(ConfigStrings.SELECT_CORRECT_QR_CODE),
                        Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(this, QRCodeScannerActivity.class), 1);
            }
        }
    }

    // Decodes a hex string, two digits per character
    @NonNull
    public static String toString(String hexString) {
        // Reads hex pairs from the start, so "4142" gives the characters with codes 65 and 66.
        // With an odd length the last digit is skipped because the loop stops at length minus one.
        // A pair that is not hex throws NumberFormatException.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < hexString.length() - 1; i += 2) {
            String output = hexString.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            stringBuilder.append((char) decimal);
        }
        return stringBuilder.toString();
    }

    @Override
    public Context getContext() {
        return UtilsSettingActivity.this;
    }

    @Override
    public void onBackPressed() {
        // Every exit through back reports RESULT_OK to the caller, including the success paths in
        // showLoginPage that call onBackPressed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.qrScannerButton && isQRCompatible()) {
            startScannerActivity();
        }
    }

    /**
     * Reuses request code 1, so onActivityResult routes the scan to setLoginCredentials.
     */
    private void startScannerActivity() {
        startActivityForResult(new Intent(this, QRCodeScannerActivity.class), 1);
    }

    @Override
    public void onPreExecute() {
        // Leaves the UI alone when the activity is finishing, because the task may finish after
        // the user has left.
        if (!isFinishing()) {
            showProgressBar("");
        }
    }

    @Override
    public void onPostExecute(@Nullable QRResultModel resultModel, boolean isHostSwitching) {
        if (!isFinishing()) {
            stopProgressBar();
            showLoginPage(resultModel, isHostSwitching);
        }
    }

    /**
     * If UrlUtils accepts the result and this is a host switch with a non-empty domain key list, a
     * dialog lets the user choose a domain; any other accepted result closes the screen. On
     * rejection, the result's message replaces the default text when it has one, the toast is
     * centered and the scanner opens again.
     */
    private void showLoginPage(QRResultModel resultModel, boolean isHostSwitching) {
        if (new UrlUtils(UtilsSettingActivity.this).setFromQrCode(resultModel)) {
            if (isHostSwitching && !TextUtils.isEmpty(new UrlUtils(this).getDomainKeyListFromDAS())) {
                final RFLXDomainSelectionDialogFragment rflxDomainSelectionDialogFragment = RFLXDomainSelectionDialogFragment.newInstance();
                rflxDomainSelectionDialogFragment.setListener(new RFLXDomainSelectionDialogFragment.onDomainSelectListener() {
                    @Override
                    public void onDomainSelected(String domainString) {
                        String registrationCode = new UrlUtils(getContext()).getRegistrationCodeFromDomainMap(domainString);
                        // A domain other than the current one that maps to a registration code
                        // starts a new registration without attestation data. Picking the current
                        // domain, or one with no code, just stores it and closes the screen.
                        if (!TextUtils.isEmpty(registrationCode) &&
                                !domainString.equals(new UrlUtils(UtilsSettingActivity.this).getDomainKey())) {
                            new DeviceRegisterTask(getContext(), "", "", registrationCode, false, false, UtilsSettingActivity.this).execute();
                        } else {
                            new UrlUtils(UtilsSettingActivity.this).setDomainKey(domainString);
                            LibLogger.INSTANCE.d(TAG, "setFromQrCode successfully");
                            onBackPressed();
                        }
                        rflxDomainSelectionDialogFragment.dismiss();
                    }
                });
                rflxDomainSelectionDialogFragment.show(getSupportFragmentManager(), "TAG");
            } else {
                LibLogger.INSTANCE.d(TAG, "setFromQrCode successfully");
                onBackPressed();
            }
        } else {
            String message = ResourceHandler.INSTANCE.getStringValue(ConfigStrings.SELECT_CORRECT_QR_CODE);
            if (resultModel != null && !TextUtils.isEmpty(resultModel.getMessage())) {
                message = resultModel.getMessage();
            }
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            startScannerActivity();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the current value when the bundle has no such key.
        isQrWorking = savedInstanceState.getBoolean("isQrWorking", isQrWorking);
        LibLogger.INSTANCE.d(TAG, "isQrWorking " + isQrWorking);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A running registration keeps the overlay. Otherwise the scanner opens only when no
        // KERNEL environment is stored, so an app that is already set up stays on the settings
        // page.
        if (isQrWorking) {
            showProgressBar("");
        } else {
            stopProgressBar();

            /*Navigate to QR scanner if the environment does not exist*/
            if (!new UrlUtils(this).isEnvironmentExist(Urls.KERNEL)) {
                startScannerActivity();
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isQrWorking", isQrWorking);
    }

    /**
     * Only the flag and the overlay's visibility change; txt is not displayed.
     */
    public void showProgressBar(String txt) {
        isQrWorking = true;
        progressLayout.setVisibility(View.VISIBLE);
    }


    public void stopProgressBar() {
        isQrWorking = false;
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Starts registration for the given code without attestation data; its result returns to
     * onPostExecute like every other registration here.
     */
    public void callDeviceRegisterTask(String regKey) {
        new DeviceRegisterTask(getContext(), "", "", regKey, false, false, UtilsSettingActivity.this).execute();
    }

    /**
     * getCount is 1, so the pager only asks for position 0, the settings fragment. Any other
     * position would get an empty Fragment and a null title.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return RFLXSettingFragment.newInstance();
                default:
                    return new Fragment();
            }
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return ResourceHandler.INSTANCE.getStringValue(ConfigStrings.SETTINGS).toUpperCase(l);
            }
            return null;
        }
    }
}
