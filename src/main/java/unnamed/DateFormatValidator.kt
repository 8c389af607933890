package unnamed

import java.text.SimpleDateFormat
import java.time.DateTimeException
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Checks a date pattern against SimpleDateFormat and against java.time. Each check returns why the
 * pattern is rejected, or null if it is accepted.
 */
object DateFormatValidator {

    fun simpleDateFormatRejectionOf(pattern: String): String? =
        if (pattern.isBlank()) {
            "the pattern is empty"
        } else {
            try {
                // Constructed only to validate; Locale.ROOT keeps the check independent of the
                // default locale.
                SimpleDateFormat(pattern, Locale.ROOT)
                null
            } catch (e: IllegalArgumentException) {
                // A null exception message still yields a non-null rejection, so null always means
                // accepted.
                e.message ?: "the pattern is rejected"
            }
        }

    /**
     * Also formats a sample date, since some patterns only fail when they are applied.
     */
    fun dateTimeFormatterRejectionOf(pattern: String): String? =
        if (pattern.isBlank()) {
            "the pattern is empty"
        } else {
            try {
                // Building the formatter catches syntax errors; formatting the sample catches
                // fields the sample value cannot supply.
                DateTimeFormatter.ofPattern(pattern).format(AppSettings.sampleDateTime)
                null
            } catch (e: IllegalArgumentException) {
                e.message ?: "the pattern is rejected"
            } catch (e: DateTimeException) {
                // DateTimeException comes from formatting, IllegalArgumentException from parsing
                // the pattern.
                e.message ?: "the pattern is rejected"
            }
        }
}
