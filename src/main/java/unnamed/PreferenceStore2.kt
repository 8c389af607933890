package unnamed

import java.util.prefs.Preferences

import org.apache.logging.log4j.LogManager

/**
 * Methods without a profile in their name work on the profile node of the first root. Methods named global work on
 * the global root, and methods named global profile on the active profile's node beneath that global root.
 * When no profile or the main profile is active, the profile node is the root itself.
 */
public object PreferenceStore2 {

    /**
     * The profile nodes are resolved once, when the object is initialised. A later profile switch
     * does not move them.
     */
    private val logger: ServiceLogger by lazy { ServiceLogger(LogManager.getLogger(classNameOf(PreferenceStore2::class.java))) } // made on first use: the stored UI scale is read before logging starts

    /**
     * The Profile preferece
     * Preferences allow the package to store and retrieve user and system preference and configuration data.
     * This data is stored persistently in an implementation-dependent backing store. Typical implementations include flat
     * files, OS-specific registries, directory servers and SQL databases. For the sake of portability, the information stored
     * in preferences should be limited to very basic types and relatively small amounts of data.
     */
    private val profilePrefs: Preferences = profileNode(Preferences.userNodeForPackage(java.lang.Long.TYPE))

    /**
     * The Global preference, every info here is global
     */
    private val globalPrefs: Preferences = Preferences.userNodeForPackage(Any::class.java)
    /**
     * This is the active profile's node beneath the global root. It is the root itself when no
     * profile, or the main profile, is active.
     */
    private val globalProfilePrefs: Preferences = profileNode(globalPrefs)

    fun setString(key: String, value: String?) {
        putValue(profilePrefs, key, value)
    }

    fun setGlobalProfileString(key: String, value: String?) {
        putValue(globalProfilePrefs, key, value)
    }

    fun setGlobalString(key: String, value: String?) {
        putValue(globalPrefs, key, value)
    }

    /**
     * Stores the value, or removes the key when the value is null.
     */
    private fun putValue(preferences: Preferences, key: String, value: String?) {
        try {
            // A null value removes the key instead of storing it, so a later read returns null or
            // the default.
            if (value == null) {
                preferences.remove(key)
            } else {
                preferences.put(key, value)
            }
        } catch (e: IllegalArgumentException) {
            // Preferences rejects keys over 80 characters and values over 8192 characters. The log
            // names only the key and the value's length.
            logger.error { describeRefusedValue(key, value) }
        } catch (e: Throwable) {
            // Failures of the backing store are logged and swallowed, so callers never see a write
            // fail.
            logger.error(e) { writeErrorText() }
        }
    }

    /**
     * Per-profile preference, if profile changes means another node
     */
    @JvmStatic
    fun getString(key: String): String? {
        return getValue(profilePrefs, key)
    }

    fun getStringOrDefault(key: String, defaultValue: String): String {
        return getValueOrDefault(profilePrefs, key, defaultValue)
    }

    fun getGlobalProfileString(key: String): String? {
        return getValue(globalProfilePrefs, key)
    }

    fun getGlobalProfileStringOrDefault(key: String, defaultValue: String): String {
        return getValueOrDefault(globalProfilePrefs, key, defaultValue)
    }

    fun getGlobalString(key: String): String? {
        return getValue(globalPrefs, key)
    }

    private fun getValue(preferences: Preferences, key: String): String? {
        try {
            return preferences.get(key, null)
        } catch (e: Throwable) {
            // A read failure is logged and reported as an absent key.
            logger.error(e) { readErrorText() }
            // Return null if the registry cannot be read
            return null
        }
    }

    private fun getValueOrDefault(preferences: Preferences, key: String, defaultValue: String): String {
        try {
            // The default is returned both when the key is absent and when reading fails.
            return preferences.get(key, defaultValue)
        } catch (e: Throwable) {
            logger.error(e) { readDefaultErrorText() }
            // Return the default value if the registry cannot be read
            return defaultValue
        }
    }

    /**
     * Java Preference API is per OS user or machine info
     * Preferences allow the package to store and retrieve user and system preference and configuration data.
     * This data is stored persistently in an implementation-dependent backing store.
     * Typical implementations include flat files, OS-specific registries, directory servers and SQL databases.
     * For the sake of portability, the information stored in preferences should be limited to very basic types and relatively small amounts of data.
     * Linux per User Preference in ~/.java/.userPrefs/
     */
    fun setLong(key: String, value: Long) {
        putLongValue(profilePrefs, key, value)
    }

    private fun putLongValue(preferences: Preferences, key: String, value: Long) {
        try {
            // -1 works as a delete marker: storing -1 removes the key, so a read returns the
            // caller's default rather than -1.
            if (value == -1L) {
                preferences.remove(key)
            } else {
                preferences.putLong(key, value)
            }
        } catch (e: Throwable) {
            logger.error(e) { longWriteErrorText() }
        }
    }

    fun getLong(key: String?, defaultValue: Long): Long {
        return getLongFrom(profilePrefs, key, defaultValue)
    }

    /**
     * Preferences.getLong returns the default when the stored text does not parse as a long.
     */
    fun getLongFrom(preferences: Preferences, key: String?, defaultValue: Long): Long {
        try {
            return preferences.getLong(key, defaultValue)
        } catch (e: Throwable) {
            logger.error(e) { longReadErrorText() }
            return defaultValue
        }
    }

    fun removeProfileKey(key: String?) {
        removeValue(profilePrefs, key)
    }

    fun removeGlobalProfileKey(key: String?) {
        removeValue(globalProfilePrefs, key)
    }

    fun removeGlobalKey(key: String) {
        removeValue(globalPrefs, key)
    }

    private fun removeValue(preferences: Preferences, key: String?) {
        try {
            preferences.remove(key)
        } catch (e: Throwable) {
            logger.error(e) { removeErrorText() }
        }
    }

    /**
     * Per-profile preference, if profile changes means another node
     */
    fun setInt(key: String?, value: Int) {
        try {
            // As with longs, -1 removes the key, so getInt returns the default afterwards.
            if (value == -1) {
                profilePrefs.remove(key)
            } else {
                profilePrefs.putInt(key, value)
            }
        } catch (e: Throwable) {
            logger.error(e) { intWriteErrorText() }
        }
    }

    fun getInt(key: String?, defaultValue: Int): Int {
        try {
            return profilePrefs.getInt(key, defaultValue)
        } catch (e: Throwable) {
            logger.error(e) { intReadErrorText() }
            return defaultValue
        }
    }

    fun setDouble(key: String?, value: Double) {
        try {
            // -1.0 removes the key instead of being stored, so getDouble returns the default
            // afterwards.
            if (value == -1.0) {
                profilePrefs.remove(key)
            } else {
                profilePrefs.putDouble(key, value)
            }
        } catch (e: Throwable) {
            logger.error(e) { doubleWriteErrorText() }
        }
    }

    fun getDouble(key: String?, defaultValue: Double): Double {
        try {
            return profilePrefs.getDouble(key, defaultValue)
        } catch (e: Throwable) {
            logger.error(e) { doubleReadErrorText() }
            return defaultValue
        }
    }

    fun setBoolean(key: String?, value: Boolean) {
        try {
            profilePrefs.putBoolean(key, value)
        } catch (e: Throwable) {
            logger.error(e) { booleanWriteErrorText() }
        }
    }

    fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        try {
            return profilePrefs.getBoolean(key, defaultValue)
        } catch (e: Throwable) {
            logger.error(e) { booleanReadErrorText() }
            return defaultValue
        }
    }

    /**
     * Clears only the profile node's keys. The global root and its child nodes keep their keys.
     */
    fun clear() {
        try {
            profilePrefs.clear()
        } catch (e: Throwable) {
            logger.error(e) { clearErrorText() }
        }
    }

    /**
     * Increments the stored counter when it is below maxCount.
     * @return true when the counter was incremented, false when it already reached maxCount.
     */
    fun incrementUpTo(storeKey: String?, maxCount: Int): Boolean {
        // An absent counter starts at 0. The read followed by the write is not atomic, so
        // concurrent callers can both see the same count.
        val currentTimesShown = getInt(storeKey, 0)
        return if (currentTimesShown < maxCount) {
            // With maxCount 3, calls return true three times and store 1, 2 and 3, then return
            // false.
            setInt(storeKey, currentTimesShown + 1)
            true
        } else {
            false
        }
    }

    /**
     * Returns the stored counter and increments it, the first call on an absent key yields zero.
     */
    fun getAndIncrement(storeKey: String?): Int {
        val currentTimesShown = getInt(storeKey, 0)
        // First call on an absent key returns 0 and stores 1.
        setInt(storeKey, currentTimesShown + 1)
        return currentTimesShown
    }

    private fun profileNode(root: Preferences): Preferences {
        // A missing location, the main profile or a null name all return the root, so profile-less
        // settings share the root node with global-style keys.
        val name = profilePath(ActiveProfile.resolveLocation("Pref")?.name) ?: return root
        return root.node(name)
    }

    /**
     * Names the key and the size of the refused value, omitting the value itself.
     */
    private fun describeRefusedValue(key: String, value: String?): String {
        return "the preferences refused the key '${key}' or its value, which is ${value?.length} characters long; a value holds at most 8192"
    }

    private fun writeErrorText(): String =
        "Error storing information in registry. If Windows than in RegEditor right-click and give write permissions on HKEY_CURRENT_USER\\SOFTWARE\\JavaSoft\\Prefs. If Linux or Mac please check the write rights in home folder."

    private fun readErrorText(): String =
        "Error storing information in registry. If Windows than in RegEditor right-click and give write permissions on HKEY_CURRENT_USER\\SOFTWARE\\JavaSoft\\Prefs. If Linux or Mac please check the write rights in home folder."

    private fun readDefaultErrorText(): String =
        "Error storing information in registry. If Windows than in RegEditor right-click and give write permissions on HKEY_CURRENT_USER\\SOFTWARE\\JavaSoft\\Prefs. If Linux or Mac please check the write rights in home folder."

    private fun longWriteErrorText(): String =
        "Error storing information in registry. If Windows than in RegEditor right-click and give write permissions on HKEY_CURRENT_USER\\SOFTWARE\\JavaSoft\\Prefs. If Linux or Mac please check the write rights in home folder."

    private fun longReadErrorText(): String =
        "Error storing information in registry. If Windows than in RegEditor right-click and give write permissions on HKEY_CURRENT_USER\\SOFTWARE\\JavaSoft\\Prefs. If Linux or Mac please check the write rights in home folder."

    private fun removeErrorText(): String =
        "Error storing information in registry. If Windows than in RegEditor right-click and give write permissions on HKEY_CURRENT_USER\\SOFTWARE\\JavaSoft\\Prefs. If Linux or Mac please check the write rights in home folder."

    private fun intWriteErrorText(): String =
        "Error storing information in registry. If Windows than in RegEditor right-click and give write permissions on HKEY_CURRENT_USER\\SOFTWARE\\JavaSoft\\Prefs. If Linux or Mac please check the write rights in home folder."

    private fun intReadErrorText(): String =
        "Error storing information in registry. If Windows than in RegEditor right-click and give write permissions on HKEY_CURRENT_USER\\SOFTWARE\\JavaSoft\\Prefs. If Linux or Mac please check the write rights in home folder."

    private fun doubleWriteErrorText(): String =
        "Error storing information in registry. If Windows than in RegEditor right-click and give write permissions on HKEY_CURRENT_USER\\SOFTWARE\\JavaSoft\\Prefs. If Linux or Mac please check the write rights in home folder."

    private fun doubleReadErrorText(): String =
        "Error storing information in registry. If Windows than in RegEditor right-click and give write permissions on HKEY_CURRENT_USER\\SOFTWARE\\JavaSoft\\Prefs. If Linux or Mac please check the write rights in home folder."

    private fun booleanWriteErrorText(): String =
        "Error storing information in registry. If Windows than in RegEditor right-click and give write permissions on HKEY_CURRENT_USER\\SOFTWARE\\JavaSoft\\Prefs. If Linux or Mac please check the write rights in home folder."

    private fun booleanReadErrorText(): String =
        "Error storing information in registry. If Windows than in RegEditor right-click and give write permissions on HKEY_CURRENT_USER\\SOFTWARE\\JavaSoft\\Prefs. If Linux or Mac please check the write rights in home folder."

    private fun clearErrorText(): String =
        "Error storing information in registry. If Windows than in RegEditor right-click and give write permissions on HKEY_CURRENT_USER\\SOFTWARE\\JavaSoft\\Prefs. If Linux or Mac please check the write rights in home folder."

}
