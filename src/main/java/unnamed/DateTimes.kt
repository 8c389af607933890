/*
 * Day counting and UTC conversions for local date-times.
 */
package unnamed

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/**
 * Counts whole days only, and is negative when end precedes start.
 */
public fun daysBetween(start: LocalDateTime, end: LocalDateTime): Long =
    ChronoUnit.DAYS.between(start, end)

/**
 * Reads the time in the JVM default zone, then shifts that instant to UTC.
 */
public fun toUtc(time: LocalDateTime): LocalDateTime =
    time.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime()

public fun fromEpochMillis(millis: Long): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC)
