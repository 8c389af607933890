/*
 * Parses date-time text made of an ISO date with an optional time, and reads SQL dates and
 * timestamps from it. When the column's string is null or does not parse, the driver's own
 * conversion is used instead.
 */
package unnamed

import java.sql.Date
import java.sql.ResultSet
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.DateTimeParseException
import java.time.format.ResolverStyle
import java.time.temporal.ChronoField

/**
 * Takes a date alone, or a date followed by HH:mm, with optional seconds and up to nine fraction
 * digits. An optional space and/or 'T' may come before the time. Absent time fields default to
 * zero, and STRICT resolving rejects a day 31 in a 30-day month.
 */
private val dateTimeFormatter = DateTimeFormatterBuilder()
    .append(DateTimeFormatter.ISO_LOCAL_DATE)
    .optionalStart()
    .appendPattern("[ ]['T']HH:mm[:ss]")
    .optionalStart()
    .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
    .optionalEnd()
    .optionalEnd()
    .parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
    .parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
    .parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0)
    .parseDefaulting(ChronoField.NANO_OF_SECOND, 0)
    .toFormatter()
    .withResolverStyle(ResolverStyle.STRICT)

fun isDateTime(value: String): Boolean {
    return value.isNotBlank() && parseDateTime(value) != null
}

fun parseDateTime(value: String): LocalDateTime? {
    return try {
        LocalDateTime.parse(value.trim(), dateTimeFormatter)
    } catch (e: DateTimeParseException) {
        null
    }
}

fun getDate(resultSet: ResultSet, columnIndex: Int): Date? {
    val dateTime = resultSet.getString(columnIndex)?.let(::parseDateTime)
    // A null or unparsable string falls back to resultSet.getDate.
    return dateTime?.let { Date.valueOf(it.toLocalDate()) } ?: resultSet.getDate(columnIndex)
}

fun getTimestamp(resultSet: ResultSet, columnIndex: Int): java.sql.Timestamp? {
    val dateTime = resultSet.getString(columnIndex)?.let(::parseDateTime)
    return dateTime?.let(java.sql.Timestamp::valueOf) ?: resultSet.getTimestamp(columnIndex)
}
