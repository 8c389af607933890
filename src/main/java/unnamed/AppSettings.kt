package unnamed

import java.time.ZoneOffset
import java.time.ZonedDateTime
import org.apache.logging.log4j.LogManager

/**
 * A setting holding a date pattern as text; [DateFormatFallback] checks it before dates are shown
 * with it and falls back to [defaultPattern].
 */
class AppSettings(parent: FolderProperty?, key: String) : StringSetting(parent, key) {

    /** The pattern set, or the default one; empty when neither is. */
    val pattern: String
        get() = getValue() ?: ""

    /** The pattern the defaults give. */
    val defaultPattern: String?
        get() = getInitialValue()

    companion object {
        val LOG = ServiceLogger(LogManager.getLogger(classNameOf(AppSettings::class.java)))

        /** A date and time with every field set (zone included), that a pattern is tried on. */
        val sampleDateTime: ZonedDateTime = ZonedDateTime.of(2024, 12, 31, 23, 59, 58, 123_000_000, ZoneOffset.UTC)
    }
}
