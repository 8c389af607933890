package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Properties
import org.apache.logging.log4j.LogManager

/**
 * A setting holding a [SimpleDateFormat] pattern, stored under the ".pattern" key and used to format dates.
 */
class DatePatternProperty(
    parent: FolderProperty,
    name: String
) : Setting(parent, name, String::class.java) {

    private var formatter: SimpleDateFormat = SimpleDateFormat()

    /**
     * The pattern used for formatting dates; null selects the default format
     *
     * An invalid pattern is logged and ignored.
     */
    var pattern: String? = null
        set(value) {
            // The pattern is parsed before anything changes, so an invalid one leaves the old
            // pattern and formatter in place.
            val format = try {
                when(value) {
                    null -> SimpleDateFormat()
                    else -> SimpleDateFormat(value, Locale.getDefault())
                }
            } catch(ex: IllegalArgumentException) {
                logger.error(ex) { buildInvalidPatternMessage(this, value) }
                // Returning here skips the change notice, because the rejected value is never
                // assigned.
                return
            }
            val changed = field != value
            field = value
            this.formatter = format
            if(changed) notifyChanged()
        }

    /**
     * The pattern loaded from the defaults, compared by [isDefault]
     */
    var activePattern: String? = null
        private set

    override fun load(properties: Properties, defaults: Boolean) {
        val value = properties.getProperty("$fullKey.pattern")
        // A missing or blank entry keeps the current pattern instead of resetting it.
        if(value == null || value.isBlank()) return
        this.pattern = value
        // Only defaults set activePattern, and an invalid default leaves both pattern and
        // activePattern unchanged.
        if(defaults) this.activePattern = this.pattern
    }

    override fun getValueKey(): String =
        "$fullKey.pattern"

    override fun store(properties: Properties, defaults: Boolean) {
        val currentPattern = this.pattern
        // A null pattern is never written, so on reload the stored default pattern stays in
        // effect.
        if(currentPattern != null && this.shouldStore(defaults)) {
            properties.put("$fullKey.pattern", currentPattern)
        }
    }

    /**
     * Formats the given [date] with the effective [pattern]; an empty string when [date] is null.
     */
    fun format(date: Date?): String =
        if (date != null) this.formatter.format(date) else ""

    override fun isDefault(): Boolean {
        // Both start null, so a property that never loaded a pattern counts as default.
        return this.activePattern == this.pattern
    }

    override fun getBoxedValue(): Any? =
        this.pattern

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        private fun buildInvalidPatternMessage(property: DatePatternProperty, pattern: String?) =
            "[${property.fullKey}] is not a date pattern [$pattern]; this value will be ignored"
    }
}
