package com.valmeza.android.account.managers.validators

import android.content.Context
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences

/**
 * Process-wide preference holder; every accessor goes through getInstance(), which throws until
 * initializeInstance(context) has run once.
 */
class AppLevelPreferencesManager private constructor() {

    private var mPref: SecuredSharedPreferences? = null

    /**
     * removes the P10002 entry from preferences
     */
    fun clear() {
        // commit() writes synchronously and blocks the caller, unlike clearAll() and the setters,
        // which use apply().
        mPref?.edit()?.remove("P10002")?.commit()
    }

    /**
     * clears single key from preferences
     *
     * @param key key to be removed
     */
    fun clear(key: String) {
        mPref?.edit()?.remove(key)?.commit()
    }

    /**
     * removes the P10002, P10007 and P100017 entries from preferences
     */
    fun clearAll() {
        // All three removals share one editor, so they are written together in a single apply().
        mPref?.edit()?.let {
            it.remove("P10002")
            it.remove("P10007")
            it.remove("P100017")
            it.apply()
        }
    }

    fun clearData() {
        mPref?.edit()?.let {
            it.remove("P10009")
            it.apply()
        }
    }

    /**
     * Gets boolean value from preference
     *
     * @param key key with which the value is associated
     * @return boolean in default false value
     */
    fun getBoolean(key: String): Boolean = getBoolean(key, false)

    /**
     * Gets boolean value from preference
     *
     * @param key           key with which the value is associated
     * @param defaultValue The value to return if this preference does not exist
     * @return boolean as per given defaultValue value
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = mPref?.getBoolean(key, defaultValue) ?: false

    /**
     * Gets integer value for the key, -1 as default if not exists
     *
     * @param key key for which the value is set
     * @return integer
     */
    fun getInt(key: String): Int {
        // -1 is both the default and a valid stored value, so hasKey() is the only way to tell
        // them apart.
        return mPref?.getInt(key, -1) ?: -1
    }

    /**
     * Gets string value for the key, empty string as default if not exists
     *
     * @param key key for which the value is set
     * @return string
     */
    fun getString(key: String): String {
        return mPref?.getString(key, "") ?: ""
    }

    /**
     * Checks if the given key is exists or not
     *
     * @param key key for which the value checking needs to confirm
     * @return true if key exists, false if doesn't
     */
    fun hasKey(key: String): Boolean = null != mPref && mPref!!.contains(key)

    /**
     * Clears value from key
     *
     * @param key key from which the value needs to be removed
     */
    fun remove(key: String) {
        mPref?.edit()?.remove(key)?.apply()
    }

    /**
     * Sets int value for the key, if exists overwrites that
     *
     * @param key      key for which the value to be set
     * @param intValue integer value which ned to be set
     */
    fun setValue(key: String, intValue: Int) {
        mPref?.edit()?.putInt(key, intValue)?.apply()
    }

    /**
     * Sets string value for the key, if exists overwrites that
     *
     * @param key   key for which the value to be set
     * @param value string value which ned to be set
     */
    fun setValue(key: String, value: String) {
        mPref?.edit()?.putString(key, value)?.apply()
    }

    /**
     * Sets boolean value for the key, if exists overwrites that
     *
     * @param key          key for which the value to be set
     * @param booleanValue boolean value which ned to be set
     */
    fun setValue(key: String, booleanValue: Boolean) {
        mPref?.edit()?.putBoolean(key, booleanValue)?.apply()
    }

    companion object {
        /**
         * pref name to be used for preference creation
         */
        private const val PREF_NAME = "PREF_NAME"

        /**
         * instance so with this same instance the pref value should be resolved
         */
        private var sInstance: AppLevelPreferencesManager? = null

        /**
         * initializes [SecuredSharedPreferences] with given preference and context
         */
        private fun initializePref(context: Context) {
            // Runs only after sInstance has been assigned; called earlier, the apply block is
            // skipped and mPref stays null.
            sInstance?.apply {
                mPref = SecuredSharedPreferences.getPrefs(context, PREF_NAME)
            }
        }

        /**
         * gets instance of this class
         *
         * @return [AppLevelPreferencesManager]
         */
        @Synchronized
        fun getInstance(): AppLevelPreferencesManager {
            check(sInstance != null) { AppLevelPreferencesManager::class.java.simpleName + " is not initialized, call initializeInstance(..) method first." }
            return sInstance as AppLevelPreferencesManager
        }

        /**
         * creates the single instance of the class
         *
         * @param context context of the class
         */
        @Synchronized
        fun initializeInstance(context: Context) {
            // Later calls with a different context are ignored; the first context decides the
            // backing store for the whole process.
            if (sInstance == null) {
                sInstance = AppLevelPreferencesManager()
                initializePref(context)
                // Written on every first initialization in a process, after the store has been
                // attached.
                sInstance?.setValue("P10003", true)
            }
        }
    }
}
