/*
 * A named preference whose reads go through a fallback chain (stored value, profile key,
 * host-bound copy, default). Reads write back whatever fallback they use. The secret flag picks
 * one of two global stores for every read and write. Writes always go under the property's own
 * name, never under the profile key.
 */
package unnamed

import com.alravia.dbschema.project.store.HostBoundCopy
import java.util.concurrent.atomic.AtomicBoolean
import org.apache.logging.log4j.LogManager

class PreferenceProperty(
    private val name: String,
    private val defaultValue: String? = null,
    private val secret: Boolean = false,
    private val profileKey: String? = null,
    private val hostCopy: HostBoundCopy? = null,
) {

    /**
     * Shared across threads; compareAndSet lets only one caller per instance write the host copy.
     */
    private val restored: AtomicBoolean = AtomicBoolean(false)

    /**
     * Returns the resolved value, not only the declared default. It throws only when the whole
     * chain yields null.
     */
    fun getDefaultValue(): String = getValue() ?: throw IllegalArgumentException("Property $name has no default")

    fun getValue(): String? {
        val result: String? = resolveValue()
        // Write the resolved value to the host-bound copy once per instance.
        if (result != null && hostCopy != null && restored.compareAndSet(false, true)) {
            hostCopy.writeValue(result)
        }
        return result
    }

    /**
     * Like [getValue], but throws when no value can be resolved.
     */
    fun getRequiredValue(): String =
        getValue() ?: throw IllegalStateException("property [$name] is required but not set")

    private fun resolveValue(): String? {
        // 1. The stored preference wins; return the value untouched.
        val existing = readPreference(name)
        if (existing != null) {
            return existing
        }
        // 2. Fall back to the value under the profile key, and store it under this name.
        val fromProfile = readProfileValue()
        if (fromProfile != null) {
            writePreference(fromProfile)
            return fromProfile
        }
        // 3. Fall back to the host-bound copy, and store it under this name.
        hostCopy?.readValue()?.let { restoredValue ->
            logger.warn(null, OriginKind.USER) { buildRestoreMessage() }
            writePreference(restoredValue)
            return restoredValue
        }
        // 4. Fall back to the declared default, store it, and return it.
        writePreference(defaultValue)
        return defaultValue
    }

    /**
     * Example: "8080" gives 8080 and "abc" gives 0. A null value with no default still throws from
     * getDefaultValue.
     */
    fun getInt(): Int = try {
        getDefaultValue().toInt()
    } catch (_: NumberFormatException) {
        0
    }

    fun setValue(o: Any?) {
        if (o == null) {
            clearValue()
        } else {
            val string = o.toString()
            // Whitespace-only input removes the key rather than storing it.
            if (string.isBlank()) {
                clearValue()
            } else {
                writePreference(string)
            }
        }
    }

    /**
     * A non-numeric stored value counts as 0, so increment stores "1".
     */
    fun increment() { setValue(getInt() + 1) }
    fun clearValue() { removePreference() }
    fun setTrue() { setValue("true") }
    /**
     * Matches "true" in any letter case; a null value gives false.
     */
    fun isTrue(): Boolean = "true".equals(getValue(), ignoreCase = true)
    override fun toString(): String = name

    private fun buildRestoreMessage(): String =
        "The value of $name was missing from the preferences, so it was restored from the copy '${hostCopy!!.file}'"

    private fun readProfileValue(): String? {
        val profileKey = this.profileKey ?: return null

        return readPreference(profileKey)
    }

    private fun readPreference(key: String): String? = if (secret) {
        PreferenceStore2.getGlobalString(key)
    } else {
        PreferenceStore2.getGlobalProfileString(key)
    }

    private fun writePreference(value: String?) {
        if (secret) {
            PreferenceStore2.setGlobalString(name, value)
        } else {
            PreferenceStore2.setGlobalProfileString(name, value)
        }
    }

    private fun removePreference() {
        if (secret) PreferenceStore2.removeGlobalKey(name) else PreferenceStore2.removeGlobalProfileKey(name)
    }

    companion object {
        /**
         * Created lazily and shared by every instance.
         */
        private val logger: ServiceLogger by lazy {
            ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        }
    }
}
