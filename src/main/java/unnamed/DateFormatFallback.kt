package unnamed

/**
 * Serves the date format of one setting through a rejection check, falling back to the default
 * pattern instead of using a rejected one.
 */
internal class DateFormatFallback(
    private val settings: AppSettings,
    private val label: String,
    private val validator: (String) -> String?,
) {
    /**
     * Last pattern warned about; a repeated bad pattern is not logged again, a different one is.
     */
    @Volatile
    private var lastReported: String? = null

    /**
     * Returns the setting's pattern if [validator] accepts it, else the default pattern.
     * A rejected pattern is logged once, not on every call.
     */
    fun getFormat(): String {
        val format = settings.pattern
        // Checked on every call, so a corrected setting takes effect without restarting.
        val rejection = validator(format)

        return if (rejection == null) {
            format
        } else {
            if (format != lastReported) {
                lastReported = format
                AppSettings.LOG.warn { "Date format setting [${settings.key}] is not a usable $label pattern [$format]: $rejection; showing dates with the default [${settings.defaultPattern}]" }
            }
            // A null default becomes an empty pattern.
            settings.defaultPattern ?: ""
        }
    }
}
