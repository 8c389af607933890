package unnamed

/**
 * Per-unit labels used when formatting a duration as text. Each function wraps an
 * already-formatted number into the phrase of its unit; [separator] stands between the whole
 * seconds and their tenths.
 */
class TimeFormatLabels(
    val hoursFormatter: (String) -> String,
    val minutesFormatter: (String) -> String,
    val secondsFormatter: (String) -> String,
    val separator: String,
)
