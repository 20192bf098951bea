/*
 * Wraps an existing SharedPreferences so that every value written through its Editor is stored as
 * a string. The value is turned into text, encrypted with PBEWithMD5AndDES using a fixed password
 * and salt, and then Base64-encoded. Reads reverse this: the stored string is Base64-decoded,
 * decrypted and parsed back to the requested type. Typed getters fall back to the delegate's own
 * typed getter when the stored entry is not a string. Change listeners, contains and removal go
 * straight to the delegate, while string sets and getAll throw.
 */
package com.valmeza.android.account.managers.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import com.valmeza.android.account.managers.derivative.LibLogger

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.PBEParameterSpec

/** A storage for simple values, where the values are encrypted with a fixed password-based cipher.  */
class SecuredSharedPreferences(val context: Context, val preferencesDelegate: SharedPreferences) : SharedPreferences {
    /**
     * Set to true whenever a numeric getter cannot parse the decrypted text; nothing in this class
     * ever clears it.
     */
    private var errorFlag = false
    private val UTF_8 = "UTF-8"

    /**
     * Decrypts a  value
     * @param value to be decrypted
     * @return decrypted value, or the given value itself if it cannot be decrypted
     */
    private fun decryptData(value: String?): String {
        // Decrypts with the same algorithm, password, salt and iteration count of 20 that
        // encryptData uses; if any of these differ, every stored value becomes unreadable.
        return try {
            val encryptedBytes = if (value != null) Base64.decode(value, Base64.DEFAULT) else ByteArray(0)
            val key: SecretKey = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(PBEKeySpec(SERIALKEY))
            val pbeCipher = Cipher.getInstance("PBEWithMD5AndDES")
            pbeCipher.init(Cipher.DECRYPT_MODE, key,
                    PBEParameterSpec(PBSANDROID.toByteArray(Charset.forName(UTF_8)), 20))
            val plainTextBytes: ByteArray = pbeCipher.doFinal(encryptedBytes)
            return String(plainTextBytes, Charset.forName(UTF_8))
        } catch (e: Exception) {
            // Any failure, such as an entry written without encryption, returns the input
            // unchanged, so plain text passes through; a null input comes back as the text null.
            LibLogger.e(TAG, "Unable to decrypt data value : " + e.message)
            value.toString()
        }
    }

    /**
     * Encrypts a string value
     * @param value to encrypt
     * @return encrypted value
     */
    private fun encryptData(value: String?): String{
        return try {
            // A null value is encrypted as zero bytes, so putString(key, null) stores a real entry
            // that later reads back as an empty string rather than the caller's default.
            val plainText: ByteArray = value?.toByteArray(Charset.forName(UTF_8)) ?: ByteArray(0)
            val key: SecretKey = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(PBEKeySpec(SERIALKEY))
            val pbeCipher: Cipher = Cipher.getInstance("PBEWithMD5AndDES")
            pbeCipher.init(Cipher.ENCRYPT_MODE, key, PBEParameterSpec(PBSANDROID.toByteArray(Charset.forName(UTF_8)), 20))
            // NO_WRAP keeps the Base64 text on one line, and the DEFAULT flag used when decoding
            // accepts it.
            val cipherText: ByteArray = Base64.encode(pbeCipher.doFinal(plainText), Base64.NO_WRAP)
            String(cipherText, Charset.forName(UTF_8))
        } catch (e: Exception) {
            // Unlike decryption, a failure here is not swallowed: it propagates out of every
            // Editor put method.
            throw RuntimeException(e)
        }
    }

    @SuppressLint("CommitPrefEdits")
    inner class Editor : SharedPreferences.Editor {
        /**
         * Each Editor holds one delegate editor, so puts accumulate there until commit or apply;
         * each call to edit() starts a new batch.
         */
        private val delegate: SharedPreferences.Editor = preferencesDelegate.edit()
        override fun putBoolean(key: String, b: Boolean): Editor {
            // Each primitive is stored as its toString text, encrypted; for example, true is
            // stored as the encrypted text true, which getBoolean parses back.
            delegate.putString(key, encryptData(b.toString()))
            return this
        }

        override fun putFloat(key: String, v: Float): Editor {
            delegate.putString(key, encryptData(v.toString()))
            return this
        }

        override fun putInt(key: String, v: Int): Editor {
            delegate.putString(key, encryptData(v.toString()))
            return this
        }

        override fun putLong(key: String, v: Long): Editor {
            delegate.putString(key, encryptData(v.toString()))
            return this
        }

        override fun putString(key: String, v: String?): Editor {
            delegate.putString(key, encryptData(v))
            return this
        }

        override fun putStringSet(key: String, set: Set<String>?): SharedPreferences.Editor? {
            throw RuntimeException("String Sets not supported")
        }

        override fun remove(s: String): Editor {
            delegate.remove(s)
            return this
        }

        override fun clear(): Editor {
            delegate.clear()
            return this
        }

        override fun commit(): Boolean {
            return delegate.commit()
        }

        override fun apply() {
            // apply writes synchronously through commit and discards its result.
            delegate.commit()
        }
    }

    private val TAG: String = "SSPref"
    /**
     * Used as the password for key derivation in both encryptData and decryptData.
     */
    private var SERIALKEY: CharArray = "android_id".toCharArray()
    private val PBSANDROID: String = "%Secured@SHARED#Preferences%"

    override fun getAll(): Map<String, *> {
        throw UnsupportedOperationException()
    }

    override fun getString(key: String, defaultValue: String?): String? {
        // The raw entry is read with a null default, so a missing key returns the caller's default
        // without any decryption.
        val v: String? = preferencesDelegate.getString(key, null)
        return if (v != null) decryptData(v) else defaultValue
    }

    override fun getStringSet(key: String, set: Set<String>?): Set<String>? {
        throw RuntimeException("String Sets not supported")
    }

    override fun getInt(key: String, i: Int): Int {
        // If the entry was stored as a real int, getString throws ClassCastException and the plain
        // typed value is returned instead.
        val v: String? = try {
            preferencesDelegate.getString(key, null)
        } catch (e: ClassCastException) {
            return preferencesDelegate.getInt(key, i)
        }
        var vInt: Int = i // Default value
        try {
            // For a missing key v is null; decryptData then yields empty text or the text null,
            // neither of which parses, so the default is returned and errorFlag is set.
            vInt = decryptData(v).toInt()
        } catch (e: NumberFormatException) {
            errorFlag = true
            LibLogger.e(TAG, "Unable to decrypt data value :" + e.message)
        }
        return vInt
    }

    override fun getLong(key: String, i: Long): Long {
        val v: String? = try {
            preferencesDelegate.getString(key, null)
        } catch (e: ClassCastException) {
            return preferencesDelegate.getLong(key, i)
        }
        var vLong = i // Default value
        try {
            // Follows the same fallback as getInt: parse failures keep the default and set
            // errorFlag.
            vLong = decryptData(v).toLong()
        } catch (e: NumberFormatException) {
            errorFlag = true
            LibLogger.e(TAG, "Unable to decrypt data value :" + e.message)
        }
        return vLong
    }

    override fun getFloat(key: String, i: Float): Float {
        val v: String? = try {
            preferencesDelegate.getString(key, null)
        } catch (e: ClassCastException) {
            return preferencesDelegate.getFloat(key, i)
        }
        var vFloat = i // Default value
        try {
            vFloat = decryptData(v).toFloat()
        } catch (e: NumberFormatException) {
            errorFlag = true
            LibLogger.e(TAG, "Unable to decrypt data value :" + e.message)
        }
        return vFloat
    }

    override fun getBoolean(key: String, b: Boolean): Boolean {
        val v: String? = try {
            preferencesDelegate.getString(key, null)
        } catch (e: ClassCastException) {
            return preferencesDelegate.getBoolean(key, b)
        }
        // toBoolean is true only for the text true, ignoring case, so undecryptable text reads as
        // false rather than as the default.
        return if (v != null) decryptData(v).toBoolean() else b
    }

    override fun contains(s: String): Boolean {
        // Reports only whether the key is present, not whether its value can be decrypted.
        return preferencesDelegate.contains(s)
    }

    override fun edit(): Editor {
        return Editor()
    }

    override fun registerOnSharedPreferenceChangeListener(
            onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferencesDelegate.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(
            onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferencesDelegate.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }

    companion object {
        /**
         * Returns prefs instance on name only given on [SecuredSharedPreferences]
         * @param context Context
         * @param appName appName for the instance
         * @return [SecuredSharedPreferences]
         */
        @Synchronized
        fun getPrefs(context: Context, appName: String): SecuredSharedPreferences {
            return getPrefs(context, appName, Context.MODE_PRIVATE)
        }

        /**
         * Returns prefs instance on name and mode given on [SecuredSharedPreferences]
         * @param context Context
         * @param appName appName for the instance
         * @param contextMode    mode for the instance
         * @return [SecuredSharedPreferences]
         */
        @Synchronized
        fun getPrefs(context: Context, appName: String, contextMode: Int): SecuredSharedPreferences {
            val appContext = context.applicationContext
            // Each call wraps the named preferences in a new instance built on the application
            // context, so the wrapper does not hold the caller's shorter-lived context.
            val prefs = context.applicationContext.getSharedPreferences(appName, contextMode)
            return SecuredSharedPreferences(appContext, prefs)
        }
    }

}
