/*
 * Formats a duration as text in three styles, each one first splitting it through HmsTime.splitter
 * into whole hours, minutes and seconds. format gives a clock style, formatLabeled joins at most
 * two unit phrases built by TimeFormatLabels, and formatAdaptive shows seconds with tenths below
 * ten seconds and hands longer durations to formatLabeled.
 */
package unnamed

import kotlin.time.Duration

object DurationFormatter {

    fun format(duration: Duration): String {
        val t = HmsTime.splitter.split(duration)
        // 3725 s gives "1:02:05"; 65 s gives "1:05", because minutes are padded only when hours
        // come first.
        return if (t.hours > 0) {
            "${t.hours}:${padTwoDigits(t.minutes)}:${padTwoDigits(t.seconds)}"
        } else {
            "${t.minutes}:${padTwoDigits(t.seconds)}"
        }
    }

    fun formatLabeled(duration: Duration, labels: TimeFormatLabels): String {
        val t = HmsTime.splitter.split(duration)
        // Only the two largest units are kept: 3725 s gives the hour and minute phrases and drops
        // the 5 s, and 3600 s gives the hour phrase alone because formatPositive skips zero
        // minutes.
        val parts = if (t.hours > 0) {
            listOfNotNull(
                labels.hoursFormatter(t.hours.toString()),
                formatPositive(labels.minutesFormatter, t.minutes),
            )
        } else if (t.minutes > 0) {
            listOfNotNull(
                labels.minutesFormatter(t.minutes.toString()),
                formatPositive(labels.secondsFormatter, t.seconds),
            )
        } else {
            // A zero or sub-second duration ends here and still gives a seconds phrase for "0".
            listOf(labels.secondsFormatter(t.seconds.toString()))
        }
        return parts.joinToString(" ")
    }

    fun formatAdaptive(duration: Duration, labels: TimeFormatLabels): String {
        // Negative durations are clamped to zero; 9950 ms gives 99 tenths, shown as 9, separator,
        // 9.
        val tenths = duration.inWholeMilliseconds.coerceAtLeast(0) / 100
        // A positive duration under 100 ms has zero tenths and is shown as less than one tenth,
        // while zero itself is shown as 0, separator, 0.
        return if (tenths == 0L && duration.isPositive()) {
            "< ${labels.secondsFormatter("0${labels.separator}1")}"
        } else if (tenths < 100) {
            labels.secondsFormatter("${tenths / 10}${labels.separator}${tenths % 10}")
        } else {
            formatLabeled(duration, labels)
        }
    }

    private fun padTwoDigits(value: Long): String =
        value.toString().padStart(2, '0')

    /**
     * Returning null lets listOfNotNull drop a zero unit.
     */
    private fun formatPositive(labels: (String) -> String, value: Long): String? =
        if (value > 0) labels(value.toString()) else null
}
