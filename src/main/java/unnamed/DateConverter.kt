/*
 * Converts legacy java.util.Date and java.sql values to java.time values and back, and any
 * supported date value to a Timestamp. Zone-free values (LocalDate, LocalDateTime) are placed in
 * the given zone, which defaults to the system zone, before they become an instant. Values that
 * already carry an instant ignore the zone. Null always maps to null, and an unsupported type
 * throws UnsupportedOperationException.
 */
package unnamed

import java.sql.Timestamp
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

object DateConverter {
    //old date to new date
    fun toLocalDateTime2(date: Date?, id: ZoneId = ZoneId.systemDefault()): LocalDateTime? {
        return if (date == null) {
            null
        } else if (date is Timestamp) {
            date.toLocalDateTime()
        } else {
            Instant.ofEpochMilli(date.time).atZone(id).toLocalDateTime()
        }
    }

    //any date value to old date
    fun toDate(o: Any?, id: ZoneId = ZoneId.systemDefault()): Date? {
        return if (o == null) {
            null
        } else if (o is java.sql.Date || o is Timestamp) {
            Date((o as Date).time)
        } else if (o is Date) {
            o
        } else if (o is LocalDate) {
            // A LocalDate becomes midnight of that day in id; in a UTC+2 zone that instant is two
            // hours before UTC midnight.
            Date.from(o.atStartOfDay(id).toInstant())
        } else if (o is LocalDateTime) {
            Date.from(o.atZone(id).toInstant())
        } else if (o is ZonedDateTime) {
            Date.from(o.toInstant())
        } else if (o is Instant) {
            Date.from(o)
        } else {
            throw UnsupportedOperationException("Don't know hot to convert " + ClassNames.nameOf(o::class.java) + " to java.util.Date")
        }
    }

    //any date value to timestamp
    fun toTimestamp(o: Any?, id: ZoneId = ZoneId.systemDefault()): Timestamp? {
        return if (o == null) {
            null
        } else if (o is java.sql.Date || o is Timestamp) {
            Timestamp((o as Date).time)
        } else if (o is Date) {
            Timestamp(o.time)
        } else if (o is LocalDate) {
            // Same mapping as toDate, but Timestamp.from keeps the instant's nanosecond precision.
            Timestamp.from(o.atStartOfDay(id).toInstant())
        } else if (o is LocalDateTime) {
            Timestamp.from(o.atZone(id).toInstant())
        } else if (o is ZonedDateTime) {
            Timestamp.from(o.toInstant())
        } else if (o is Instant) {
            Timestamp.from(o)
        } else {
            throw UnsupportedOperationException("Don't know hot to convert " + ClassNames.nameOf(o::class.java) + " to java.sql.Timestamp")
        }
    }
}
