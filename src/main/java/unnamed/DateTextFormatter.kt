/*
 * Stamps a display name with a date formatted by a caller pattern, falling back to ISO local date
 * form when the pattern is blank or cannot format the date.
 */
package unnamed

import java.time.DateTimeException
import java.time.LocalDate
import java.time.format.DateTimeFormatter

fun stampWithDate(displayName: String, dateFormat: String, date: LocalDate): String {
    val dateStr = formatDate(date, dateFormat)
    // Every DATE token is replaced; without one, the date is prefixed with one space.
    return if (displayName.contains("DATE")) displayName.replace("DATE", dateStr)
    else "$dateStr $displayName"
}

private fun formatDate(date: LocalDate, dateFormat: String): String =
    if (dateFormat.isBlank()) date.format(DateTimeFormatter.ISO_LOCAL_DATE)
    else try {
        date.format(DateTimeFormatter.ofPattern(dateFormat))
    } catch (e: IllegalArgumentException) {
        date.format(DateTimeFormatter.ISO_LOCAL_DATE)
    } catch (e: DateTimeException) {
        date.format(DateTimeFormatter.ISO_LOCAL_DATE)
    }
