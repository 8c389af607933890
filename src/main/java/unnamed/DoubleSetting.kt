/*
 * Holds a double clamped to a range, reads and writes it as text in a Properties object under its
 * full key, and restores the last saved value on revert.
 */
package unnamed

import org.apache.logging.log4j.LogManager

/**
 * Setting for double values
 */
class DoubleSetting(hi: FolderProperty, s: String, private val min: Double, private val max: Double) :
    Setting(hi, s, Double::class.javaPrimitiveType!!) {

    /**
     * The current value, kept within [min] and [max]
     */
    var value = 0.0
        set(newValue) {
            // Clamps before comparing, so with min 0 and max 10, setting 12 stores 10, and setting
            // 12 again while already at 10 calls notifyChanged no second time.
            val coerceIn = newValue.coerceIn(min, max)
            if (field != coerceIn) {
                field = coerceIn
                notifyChanged()
            }
        }

    /**
     * Baseline for revert and isDefault; only load with keepSaved set updates it, and it starts at
     * 0.0 whatever min is.
     */
    private var savedValue = 0.0

    fun getSavedValue(): Double {
        return savedValue
    }

    override fun markHidden(): DoubleSetting {
        super.markHidden()
        return this
    }

    override fun revert() {
        value = getSavedValue()
    }

    /**
     * A missing or blank entry leaves value unchanged; an unparsable one is logged and leaves both
     * value and savedValue alone.
     */
    override fun load(properties: java.util.Properties, keepSaved: Boolean) {
        val property = properties.getProperty(fullKey)
        if (property != null && !property.isBlank()) {
            val number = try {
                property.toDouble()
            } catch (e: NumberFormatException) {
              LOG.error(e) { parseWarning(this, property) }
                return
            }
            // Goes through the clamping setter, so savedValue receives the clamped number rather
            // than the text as written.
            value = number
            if (keepSaved) {
                savedValue = value
            }
        }
    }

    override fun getBoxedValue(): Any = value

    override fun isDefault(): Boolean {
        return value == getSavedValue()
    }

    override fun store(properties: java.util.Properties, keepSaved: Boolean) {
        if (shouldStore(keepSaved)) {
            properties.put(fullKey, value.toString())
        }
    }

    companion object {
        private val LOG = ServiceLogger(LogManager.getLogger(classNameOf(DoubleSetting.Companion::class.java)))

        private fun parseWarning(he: DoubleSetting, s: String) = "[${he.fullKey}] is not a number [$s]; this value will be ignored"

    }
}
