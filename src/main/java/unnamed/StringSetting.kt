/*
 * A string setting with three layers: an explicit value, an initial value used by revert and
 * isDefault, and a default returned when no value is set. It reads and writes its key in
 * Properties, storing a null value as the marker <empty>, and calls notifyChanged only when the
 * effective value changes.
 */
package unnamed

import java.util.Properties

open class StringSetting(parent: FolderProperty?, name: String) : Setting(parent, name, String::class.java) {
    private var value: String? = null
    private var initialValue: String? = null
    /**
     * Returned by getValue when value is null; store never writes it.
     */
    private var defaultValue: String? = null
    private var sticky: Boolean = false
    private var converter: SyntaxLanguage? = null

    val valueOrEmpty get() = getValue() ?: ""
    val default get() = defaultValue
    open fun getValue(): String? = value ?: defaultValue
    val isSticky get() = sticky
    override fun getBoxedValue(): Any? = getValue()

    /** Gives the suggestions offered for the value; null when there are none. */
    var validator: (() -> List<String>)? = null

    // Announces a change only when the effective value (value or default) differs
    private fun updateValue(newValue: String?) {
        // E.g. with default "a" and no value, setValue("a") stores "a" but announces nothing,
        // since the effective value stays "a".
        val previous = value ?: defaultValue
        value = newValue
        if ((newValue ?: defaultValue) != previous) notifyChanged()
    }

    fun makeSticky(): StringSetting {
        sticky = true
        return this
    }

    fun getConverter() = converter
    fun setConverter(newConverter: SyntaxLanguage): StringSetting {
        converter = newConverter
        return this
    }

    fun withInitialValue(newInitialValue: String): StringSetting {
        setInitialValue(newInitialValue)
        return this
    }

    fun withDefault(newDefault: String?): StringSetting {
        // Announces only when no value hides the default and the default actually changes.
        if (value == null && defaultValue != newDefault) {
            defaultValue = newDefault
            notifyChanged()
        } else {
            defaultValue = newDefault
        }
        return this
    }

    /**
     * Compares against the initial value, not defaultValue, so a value equal only to the default
     * still counts as changed.
     */
    override fun isDefault(): Boolean = getInitialValue() == value

    override fun revert() {
        updateValue(getInitialValue())
    }

    fun isAssigned(): Boolean = value != null

    override fun markHidden(): StringSetting {
        super.markHidden()
        return this
    }

    protected open fun toStored(value: String): String? = value

    protected open fun fromStored(value: String): String = value

    override fun load(properties: Properties, isDefaults: Boolean) {
        val rawValue = properties.getProperty(fullKey)
        if (rawValue != null) {
            // The <empty> marker restores null. fromStored output passes through setValue, so an
            // empty result also clears the value. With isDefaults, the loaded value becomes the
            // initial one that revert returns to.
            setValue(if ("<empty>" == rawValue) null else fromStored(rawValue))
            if (isDefaults) setInitialValue(value)
        }
    }

    override fun store(properties: Properties, isDefaults: Boolean) {
        if (shouldStore(isDefaults)) {
            // A null value, or toStored returning null, is written as <empty>, so load can tell a
            // cleared value from an absent key.
            properties[fullKey] = value?.let { toStored(it) } ?: "<empty>"
        }
    }

    fun isUnset() = value == null

    fun hasValue() = value != null

    open fun setValue(value: String?) {
        // Null, "" and the <empty> marker all clear the value, so getValue falls back to the
        // default.
        if (value.isNullOrEmpty() || value == "<empty>") {
            updateValue(null)
        } else {
            updateValue(value)
        }
    }

    /**
     * Gives "null" when no value is set, ignoring the default.
     */
    override fun toString(): String = value.toString()

    open fun getInitialValue() = initialValue

    open fun setInitialValue(initial: String?) {
        initialValue = initial
    }

    fun updateInitialValue(initial: String?) {
        setInitialValue(initial)
    }

    companion object
}
