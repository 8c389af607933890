/*
 * Keeps a choice among a fixed list of options, with a parallel list of display values, as a
 * selected index plus a saved index that counts as the default. Loading prefers the option text
 * under the ".value" key and falls back to a numeric ".index" key. Storing always drops the index
 * key and writes the option text. Every index change goes through changeIndex, which notifies
 * listeners only when the index actually moves, and revert returns to the saved index.
 */
package unnamed

import java.util.Properties
import org.apache.logging.log4j.LogManager

class ListOption(parent: FolderProperty, key: String, type: Class<*>, private val options: List<Any?>, values: List<String?>) :
    Setting(parent, key, type) {
    val values: List<String?>
    var selectedIndex = 0
        private set
    private var savedIndex = 0
    var isChanged = false
        private set
    var isInvalidIndex = false
        private set

    init {
        this.values = values
    }

    fun markChanged(): ListOption {
        this.isChanged = true
        return this
    }

    fun setIndex(index: Int) {
        // Out-of-range positions are clamped: with three options, 7 selects 2 and -1 selects 0.
        // When options is empty, the range is empty and coerceIn throws.
        changeIndex(index.coerceIn(0, options.size - 1))
    }

    private fun changeIndex(index: Int) {
        if (selectedIndex != index) {
            selectedIndex = index
            notifyChanged()
        }
    }

    override fun resetToDefault(): ListOption {
        super.resetToDefault()
        return this
    }

    override fun revert() {
        changeIndex(savedIndex)
    }

    val selectedValue: String?
        get() = values[selectedIndex]

    fun getValue(): Any? {
        return options[selectedIndex]
    }

    fun setValue(value: Any?) {
        // Matching uses equals and takes the last match, so with duplicates the later entry wins;
        // a value not in options is ignored.
        val idx = options.lastIndexOf(value)
        if (idx >= 0) {
            changeIndex(idx)
        }
    }

    val indexKey: String
        get() = getFullKey() + ".index"

    override fun load(props: Properties, isDefaults: Boolean) {
        isInvalidIndex = false
        val savedValue = props.getProperty(getValueKey())
        if (!savedValue.isNullOrBlank()) {
            val trimmedValue = savedValue.trim()
            // The trimmed stored text is compared with each option's enum name or toString.
            val idx = indexOfOption(trimmedValue)
            if (idx < 0) {
                logger.warn { unknownValueMessage(trimmedValue) }
                return
            }
            changeIndex(idx)
            if (isDefaults) {
                // Only default properties move the saved index, which isDefault and revert rely
                // on.
                savedIndex = idx
            }
            return
        }
        // Without a stored value, fall back to the stored position
        val savedIndex = props.getProperty(this.indexKey)
        if (savedIndex.isNullOrBlank()) {
            return
        }
        var idx: Int
        try {
            idx = savedIndex.trim().toInt()
        } catch (e: NumberFormatException) {
            logger.error(e) { invalidIndexMessage(savedIndex.trim()) }
            return
        }
        // A position read from non-default properties still applies, clamped, but sets
        // isInvalidIndex.
        setIndex(idx)
        if (isDefaults) {
            this.savedIndex = selectedIndex
        } else {
            isInvalidIndex = true
        }
    }

    override fun getBoxedValue(): Any? = getValue()

    override fun isDefault(): Boolean {
        return savedIndex == selectedIndex
    }

    override fun getValueKey(): String {
        return getFullKey() + ".value"
    }

    override fun hasStoredValue(props: Properties): Boolean {
        // A setting counts as stored under either key.
        return super.hasStoredValue(props) || props.getProperty(this.indexKey) != null
    }

    override fun store(props: Properties, defaults: Boolean) {
        // Removing the index key first means a stored setting is always in value form afterwards.
        props.remove(this.indexKey)
        if (shouldStore(defaults)) {
            props.put(getValueKey(), optionToString(getValue()))
        }
    }

    fun containsOption(value: String): Boolean {
        return this.indexOfOption(value.trim()) >= 0
    }

    private fun indexOfOption(optionText: String): Int {
        for (i in options.indices) {
            if (optionToString(options[i]) == optionText) {
                return i
            }
        }
        return -1
    }

    private fun optionToString(option: Any?): String {
        return if (option is Enum<*>) option.name else option.toString()
    }

    private fun unknownValueMessage(value: String?): String {
        return "[" + getValueKey() + "] holds [" + value + "], which is not one of its options; this value will be ignored"
    }

    private fun invalidIndexMessage(value: String?): String {
        return "[" + this.indexKey + "] is not a number [" + value + "]; this value will be ignored"
    }

    companion object {
        private val logger: ServiceLogger = ServiceLogger(
            LogManager.getLogger(
                classNameOf(
                    Companion::class.java
                )
            )
        )
    }
}
