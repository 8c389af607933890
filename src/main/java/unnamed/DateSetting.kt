package unnamed

import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter

/**
 * A date pattern setting: a text that is checked as a [SimpleDateFormat] pattern, a [DateTimeFormatter]
 * pattern, or both, as the code that reads it uses it.
 */
class DateSetting(
    parent: FolderProperty?,
    name: String,
    private val simpleDateFormat: Boolean = true,
    private val dateTimeFormatter: Boolean = false,
) : StringSetting(parent, name) {

    fun checksSimpleDateFormat(): Boolean = simpleDateFormat

    fun checksDateTimeFormatter(): Boolean = dateTimeFormatter

    companion object {
        /** Why [SimpleDateFormat] rejects the pattern; null when it takes it. */
        fun simpleDateFormatError(pattern: String): String? = try {
            SimpleDateFormat(pattern)
            null
        } catch (e: IllegalArgumentException) {
            e.message ?: e.toString()
        }

        /** Why [DateTimeFormatter] rejects the pattern; null when it takes it. */
        fun dateTimeFormatterError(pattern: String): String? = try {
            DateTimeFormatter.ofPattern(pattern)
            null
        } catch (e: IllegalArgumentException) {
            e.message ?: e.toString()
        }
    }
}
