package unnamed

import java.util.Properties

class BooleanOption(parent: FolderProperty, key: String) : Setting(parent, key, Boolean::class.java) {
    private var value = false
    private var originalValue = false
    private var changed = false

    // While a temporary value is active, the value to restore and save is kept here
    private var pendingValue: Boolean? = null

    fun getValue(): Boolean {
        return value
    }

    fun setValue(value: Boolean) {
        if (this.value != value) {
            this.value = value
            notifyChanged()
        }
    }

    fun getDefaultValue(): Boolean {
        return originalValue
    }

    val isChanged: Boolean
        get() = changed

    fun setTemporary(value: Boolean) {
        // A second call overwrites the kept value with the first temporary one.
        pendingValue = getValue()
        setValue(value)
        changed = true
    }

    fun toggle() {
        this.setValue(!getValue())
    }

    fun withDescription(description: String): BooleanOption {
        setDescription(description)
        return this
    }

    override fun resetToDefault(): BooleanOption {
        super.resetToDefault()
        return this
    }

    /**
     * With a temporary value active, only the kept value is reset; the shown value stays.
     */
    override fun revert() {
        if (pendingValue != null) {
            pendingValue = getDefaultValue()
        } else {
            setValue(getDefaultValue())
        }
    }

    override fun load(props: Properties, isDefaults: Boolean) {
        val s = props.getProperty(getValueKey())
        if (s.isNullOrBlank()) {
            return
        }
        val b: Boolean = BooleanParser.parseBoolean(getValueKey(), s) ?: return
        // Loading while a temporary value is active updates only the kept value.
        if (pendingValue != null) {
            pendingValue = b
        } else {
            setValue(b)
        }
        if (isDefaults) {
            originalValue = b
        }
    }

    override fun getBoxedValue(): Any = getValue()

    override fun isDefault(): Boolean {
        return getValue() == getDefaultValue()
    }

    /** A temporary value is forced on the setting (see [setTemporary]). */
    private fun isForced(): Boolean = pendingValue != null

    /**
     * While a value is forced, the kept value is written only when it differs from the default, also
     * when defaults are written, so the temporary state never becomes a default.
     */
    private fun forcedSave(): Boolean = pendingValue != getDefaultValue()

    override fun store(props: Properties, defaults: Boolean) {
        // The kept value is saved instead of the temporary one.
        val saveValue = pendingValue ?: getValue()
        // Forced settings use their own rule; otherwise a value is written for defaults or when it
        // differs from the default.
        if (if (isForced()) forcedSave() else defaults || saveValue != getDefaultValue()) {
            props.put(getValueKey(), "" + saveValue)
        }
    }
}
