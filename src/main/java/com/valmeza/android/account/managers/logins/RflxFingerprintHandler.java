/*
 * Offers fingerprint sign-in on Android M and later, with state kept in secured preferences whose
 * keys are resource strings converted to hex. fPrintAuthentication checks hardware, lock screen,
 * permission and enrollment, then either creates an AES/CBC keystore key that needs user
 * authentication and readies an encrypting cipher, or, once sign-in is enabled, rebuilds a
 * decrypting cipher through getCipher with the saved IV; the cipher is handed to a dialog fragment
 * inside a CryptoObject. encryptForIvAndEtext uses such a cipher to encrypt the server URL and
 * stores the IV, ciphertext and account values, then sets the enabled flag. checkFingerPrintInfo
 * compares the enrolled fingerprint IDs with a stored baseline to detect enrollment changes, and
 * removeFingerPrintData clears every one of these preference keys.
 */
package com.valmeza.android.account.managers.logins;

import app.resources.ConfigStrings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.urls.Urls;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

@RequiresApi(api = Build.VERSION_CODES.M)
public class RflxFingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private static final String TAG = RflxFingerprintHandler.class.getSimpleName();
    private static final String DIALOG_FRAGMENT_TAG = "FingerPrintFragment";
    /**
     * Dialog created by fPrintAuthentication; it receives the cipher and reports to the activity
     * through its callback.
     */
    FingerprintAuthenticationDialogFragment fragment;
    /**
     * Replaced on every startAuth call, so each authentication gets its own signal.
     */
    private CancellationSignal cancellationSignal;
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;
    private Context context;
    /**
     * Set only by the Activity constructor; toasts, permission checks and the dialog in this class
     * use it.
     */
    private Activity activity;
    private KeyGenerator keyGenerator;
    /**
     * Assigned by getCipher when it loads the Android keystore.
     */
    private KeyStore keyStore;
    private FingerprintManager.CryptoObject cryptoObject;
    /**
     * IV and ciphertext from the last encryptForIvAndEtext run; both are also saved Base64-encoded
     * in preferences.
     */
    private byte[] iv;
    private byte[] encryption;

    /**
     * fingerprintManager stays null when the system has no fingerprint service, which is why later
     * code tests it for null.
     */
    public RflxFingerprintHandler(Activity activity) {
        this.activity = activity;
        keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        if (activity.getSystemService(Context.FINGERPRINT_SERVICE) != null) {
            fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        }
    }


    /**
     * Leaves activity null; encryptForIvAndEtext then falls back to this context for its
     * preferences.
     */
    public RflxFingerprintHandler(Context context) {
        this.context = context;
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (context.getSystemService(Context.FINGERPRINT_SERVICE) != null) {
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
    }


    /**
     * Returns without starting authentication when the permission is missing; otherwise results
     * arrive in the callback overrides below.
     */
    private void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }


    /**
     * Returns false when enrollment looks changed since the baseline was saved, true otherwise. It
     * reads fingerprint IDs through the non-public getEnrolledFingerprints and getFingerId methods
     * by reflection. If reflection fails, it compares only the enrolled count with a stored count.
     */
    @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean checkFingerPrintInfo(Context context) {

        SharedPreferences preferences =
                SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex(context.getString(ConfigStrings.mwconfig_fpPreferences)));
        // Both counts start at 0 so the catch block can tell how far the try block got; a failure
        // before the enrolled list is read leaves currentFpNum at 0, and the method returns true.
        int fpNum = 0;
        int currentFpNum = 0;
        try {

            // An empty default means no baseline has been stored yet.
            String fps = preferences.getString(StringHex.toHex(context.getString(ConfigStrings.mwconfig_fp_List)), "");
            fpNum = preferences.getInt(StringHex.toHex(context.getString(ConfigStrings.mwconfig_fp_List_Size)), 0);
            ArrayList<String> idsList = null;
            if (fps != null && !fps.isEmpty()) {
                // Parses a baseline such as "[101, 202]" into the strings "101" and "202".
                idsList = (new Gson()).fromJson(fps, new TypeToken<ArrayList<String>>() {
                }.getType());
            }

            List enrolledFPs;
            ArrayList<String> enrolledIds = new ArrayList<String>();
            FingerprintManager fpm = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            Method getEnrolledFingerprints = FingerprintManager.class.getDeclaredMethod("getEnrolledFingerprints");

            enrolledFPs = (List) getEnrolledFingerprints.invoke(fpm);

            // A null list leaves enrolledIds empty.
            if (enrolledFPs != null) {
                currentFpNum = enrolledFPs.size();
                Class fingerprintClass = Class.forName("android.hardware.fingerprint.Fingerprint");
                Method getFingerId = fingerprintClass.getDeclaredMethod("getFingerId");
                for (int r = 0; r < enrolledFPs.size(); r++) {
                    Object fingerObject = enrolledFPs.get(r);
                    // Null entries are skipped, so they take no part in the comparison below.
                    if (fingerObject != null)
                        enrolledIds.add((getFingerId.invoke(fingerObject)).toString());
                }
            }
            // Checking the size and containsAll together catches additions, removals and swaps:
            // stored [101, 202] against enrolled [101, 202, 303] fails on size, and against [101,
            // 303] fails on containment. An emptied enrollment also fails, on size.
            if (!CollectionUtils.isEmpty(idsList)) {
                if (idsList.size() != enrolledIds.size() || !idsList.containsAll(enrolledIds))
                    return false;
            } else if (!enrolledIds.isEmpty()) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(StringHex.toHex(context.getString(ConfigStrings.mwconfig_fp_List)), enrolledIds.toString());
                editor.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();

            // Count fallback: with a stored count of 2 and 3 now enrolled, the method returns
            // false; with no stored count, the current count becomes the baseline.
            if (currentFpNum > 0)
                if (fpNum > 0) {
                    if (currentFpNum != fpNum)
                        return false;
                } else {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(StringHex.toHex(context.getString(ConfigStrings.mwconfig_fp_List_Size)), currentFpNum);
                    editor.commit();
                }

        }

        return true;
    }

    /**
     * Does nothing once the enabled flag is set, so only the first successful run stores data. The
     * cipher is used as given, so it must be in encrypt mode.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void encryptForIvAndEtext(String serverURL, String userID, FingerprintManager.CryptoObject cryptoObject) {

        try {

            Context preferencesContext = activity != null ? activity : context;

            SharedPreferences preferences =
                    SecuredSharedPreferences.Companion.getPrefs(preferencesContext, StringHex.toHex(preferencesContext.getString(ConfigStrings.mwconfig_fpPreferences)));

            boolean isEnable = preferences.getBoolean(StringHex.toHex(preferencesContext.getString(ConfigStrings.mwconfig_fp_enabled)), false);

            if (isEnable) {
                return;
            }

            Cipher cipher = cryptoObject.getCipher();
            // The keystore picks the IV when the cipher is initialised because randomized
            // encryption is required; getCipher needs this saved IV to decrypt.
            iv = cipher.getIV();
            // The serverURL argument is kept only in encrypted form. The plain value stored under
            // the server-url key comes from UrlUtils instead.
            encryption = cipher.doFinal(serverURL.getBytes("UTF-8"));

            SharedPreferences.Editor editor = preferences.edit();

            //Encoding IV and encrypted text using Base64.
            String ivVal = Base64.encodeToString(iv, Base64.DEFAULT);
            String encryptionVal = Base64.encodeToString(encryption, Base64.DEFAULT);
            editor.putString(StringHex.toHex(preferencesContext.getString(ConfigStrings.mwconfig_fp_user_id)), userID);
            editor.putString(StringHex.toHex(preferencesContext.getString(ConfigStrings.mwconfig_fp_server_url)), new UrlUtils(preferencesContext).getUrl(Urls.KERNEL));
            editor.putString(StringHex.toHex(preferencesContext.getString(ConfigStrings.mwconfig_fp_domain_key)), new UrlUtils(preferencesContext).getDomainKey());
            editor.putString(StringHex.toHex(preferencesContext.getString(ConfigStrings.mwconfig_iv)), ivVal);
            editor.putString(StringHex.toHex(preferencesContext.getString(ConfigStrings.mwconfig_encryption)), encryptionVal);
            editor.putBoolean(StringHex.toHex(preferencesContext.getString(ConfigStrings.mwconfig_fp_enabled)), true);
            // commit writes synchronously, so the enabled flag is in place before the baseline
            // check runs.
            editor.commit();
            // Records the fingerprint ID or count baseline for the new key; the return value is
            // not used.
            checkFingerPrintInfo(preferencesContext);
        } catch (Exception e) {

            // A failure before commit leaves the stored preferences unchanged.
            LibLogger.INSTANCE.e(TAG ,Log.getStackTraceString(e));
        }

    }

    /**
     * Tests run in a fixed order, and the first failing one shows a toast. The context argument
     * serves preferences and the keystore, while the UI uses activity.
     */
    public void fPrintAuthentication(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                Toast.makeText(activity, ConfigStrings.FINGERPRINT_NOT_SUPPORTED, Toast.LENGTH_LONG).show();

            } else if (!keyguardManager.isKeyguardSecure()) {

                Toast.makeText(activity, ConfigStrings.LOCKSCREEN_NOT_ENABLED, Toast.LENGTH_LONG).show();

            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) !=
                    PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(activity, ConfigStrings.FINGERPRINT_PERMISSION_NOT_ENABLED,
                        Toast.LENGTH_LONG).show();

            } else if (fingerprintManager == null || fingerprintManager.hasEnrolledFingerprints()) {

                try {

                    // Same transformation as the key spec below, which is required for the
                    // keystore key to accept the cipher.
                    Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);


                    SharedPreferences preferences =
                            SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex(context.getString(ConfigStrings.mwconfig_fpPreferences)));
                    boolean isEnable = preferences.getBoolean(StringHex.toHex(context.getString(ConfigStrings.mwconfig_fp_enabled)),false);

                    // Not yet enabled: a new key is made under the alias "Rflx_Secret" for a first
                    // encryption.
                    if (!isEnable) {
                        KeyGenerator keyGenerator =
                                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                                        "AndroidKeyStore");
                        KeyGenParameterSpec.Builder spec = null;
                        // setInvalidatedByBiometricEnrollment exists only from API 24; on 23 the
                        // key still needs a fingerprint but survives enrollment changes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            spec =
                                    new KeyGenParameterSpec.
                                            Builder("Rflx_Secret", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                                            .setInvalidatedByBiometricEnrollment(true)
                                            .setUserAuthenticationRequired(true)
                                            .setRandomizedEncryptionRequired(true);
                        } else {
                            spec =
                                    new KeyGenParameterSpec.
                                            Builder("Rflx_Secret", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                                            .setUserAuthenticationRequired(true)
                                            .setRandomizedEncryptionRequired(true);
                        }


                        keyGenerator.init(spec.build());

                        // No IV is passed; the keystore generates one, and encryptForIvAndEtext
                        // saves it.
                        cipher.init(Cipher.ENCRYPT_MODE, keyGenerator.generateKey());
                    }else {
                        // Already enabled: the existing key is reopened for decryption with the
                        // saved IV.
                        cipher = getCipher(cipher,"Rflx_Secret",context);
                    }

                    fragment = new FingerprintAuthenticationDialogFragment();
                    // The activity must implement BioMetricCallBack; otherwise the cast throws,
                    // and the final catch clears the fingerprint data.
                    fragment.setCallbackListner((FingerprintAuthenticationDialogFragment.BioMetricCallBack) activity);
                    fragment.show(activity.getFragmentManager(), DIALOG_FRAGMENT_TAG);
                    fragment.setCancelable(false);
                    // The dialog receives the cipher only as a CryptoObject.
                    fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));


                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                    // Fingerprints were added or removed: the stored secret is gone for good, so
                    // the data is dropped and fingerprint sign-in is offered anew.
                    if (e instanceof KeyPermanentlyInvalidatedException) {
                        removeFingerPrintData(context);
                        fPrintAuthentication(context);
                    }
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (CertificateException e) {
                    e.printStackTrace();
                } catch (UnrecoverableEntryException e) {
                    e.printStackTrace();
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    // Covers failures such as a missing IV or key entry, both of which throw
                    // inside getCipher; the data is cleared so the next attempt starts from key
                    // creation.
                    removeFingerPrintData(context);
                }
            } else {
                // This happens when no fingerprints are registered.


                Toast.makeText(activity, ConfigStrings.FINGERPRINT_REGISTER_ONE, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a cipher if none is given, then initialises it for decryption with the key stored
     * under keyName and the IV saved by encryptForIvAndEtext. A missing IV or key entry throws a
     * NullPointerException at the decode or getSecretKey step. Once enrollment has changed, init
     * throws KeyPermanentlyInvalidatedException.
     */
    public Cipher getCipher(Cipher cipher, String keyName, Context context) throws UnrecoverableEntryException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, IOException, CertificateException, KeyStoreException {
        if(cipher == null)
        cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        SharedPreferences preferences =
                SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex(context.getString(ConfigStrings.mwconfig_fpPreferences)));
        String outputIV = null;

            outputIV = preferences.getString(StringHex.toHex(context.getString(ConfigStrings.mwconfig_iv)), null);

        byte[] decryptIV = Base64.decode(outputIV, Base64.DEFAULT);
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android keystore must be loaded before any entry can be read; it takes no input
        // stream.
        keyStore.load(null);
        KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(keyName, null);
        SecretKey newkey = secretKeyEntry.getSecretKey();
        cipher.init(Cipher.DECRYPT_MODE, newkey, new IvParameterSpec(decryptIV));


        return cipher;

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    boolean isFingerPrintModuleAvailable() {
        // Returns false when the fingerprint service was unavailable at construction.
        if (fingerprintManager != null)
            return fingerprintManager.isHardwareDetected();
        else
            return false;
    }

    @Override
    public void onAuthenticationError(int errMsgId,
                                      CharSequence errString) {
        // The three failure callbacks only show a toast on the activity.
        Toast.makeText(activity, "Authentication error\n" + errString,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Toast.makeText(activity, "Authentication help\n" + helpString,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(activity, "Authentication failed. Please try again later.",
                Toast.LENGTH_LONG).show();
    }

    /**
     * Success triggers no action in this class.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
    }


    /**
     * Removes every preference that encryptForIvAndEtext and checkFingerPrintInfo write, including
     * the enabled flag and the baselines. The next fPrintAuthentication then creates a key, and
     * the next checkFingerPrintInfo stores a new baseline. The keystore entry itself is left in
     * place.
     */
    public void removeFingerPrintData(Context context) {
        SharedPreferences preferences =
                SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex(context.getString(ConfigStrings.mwconfig_fpPreferences)));
        SharedPreferences.Editor editor = preferences.edit();

        editor.remove(StringHex.toHex(context.getString(ConfigStrings.mwconfig_fp_user_id)));
        editor.remove(StringHex.toHex(context.getString(ConfigStrings.mwconfig_fp_server_url)));
        editor.remove(StringHex.toHex(context.getString(ConfigStrings.mwconfig_fp_domain_key)));
        editor.remove(StringHex.toHex(context.getString(ConfigStrings.mwconfig_iv)));
        editor.remove(StringHex.toHex(context.getString(ConfigStrings.mwconfig_encryption)));
        editor.remove(StringHex.toHex(context.getString(ConfigStrings.mwconfig_fp_enabled)));
        editor.remove(StringHex.toHex(context.getString(ConfigStrings.mwconfig_fp_List)));
        editor.remove(StringHex.toHex(context.getString(ConfigStrings.mwconfig_fp_List_Size)));

        editor.commit();
    }
}
