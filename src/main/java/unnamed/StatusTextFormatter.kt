package unnamed

import java.time.Instant
import java.time.InstantSource
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Translates an [IndicatorState] into the human-readable status text, or `null` when the server is
 * [IndicatorState.Off]. Wording lives in the message bundle; this object only picks the message key
 * and fills in its `:1`-style placeholders.
 */
public object StatusTextFormatter {
    private val bundle = PropertyBundle(StatusTextFormatter::class)
    /**
     * Matches one digit only, so at most nine arguments can be used. ":10" is read as ":1"
     * followed by "0".
     */
    private val placeholder = Regex(":(\\d)")

    public fun format(state: IndicatorState, source: InstantSource, zoneId: ZoneId, locale: Locale): String? {
        fun timeOf(instant: Instant): String = formatTime(instant, source, zoneId, locale)

        return when (state) {
            IndicatorState.Off -> null
            is ServingState -> {
                // Only the Pro serving state shows the endpoint URL.
                val url = ServerFactory.serverUrl(state.port)
                val lastCall = state.lastCall
                if (lastCall == null) message("serving.noCalls", url)
                else message("serving.lastCall", url, timeOf(lastCall))
            }
            is ServingWithoutProState -> {
                val lastCall = state.lastCall
                if (lastCall == null) message("servingWithoutPro.noCalls")
                else message("servingWithoutPro.lastCall", timeOf(lastCall))
            }
            is FailedState -> when (val cause = state.cause) {
                // A port conflict reports the port. Any other cause reports its message instead.
                PortProbeResult.PortInUse ->
                    message("failed.portInUse", timeOf(state.attemptedAt), state.port.toString())
                is GenericError ->
                    message("failed.other", timeOf(state.attemptedAt), cause.error)
            }
        }
    }

    /** The short local time of [instant], prefixed with its day when that isn't today. */
    private fun formatTime(instant: Instant, source: InstantSource, zoneId: ZoneId, locale: Locale): String {
        val time = instant.atZone(zoneId)
        // Narrow no-break spaces become plain no-break spaces.
        val clock = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale)
            .format(time)
            .replace('\u202f', '\u00a0')
        // "Today" is judged in zoneId using source's current instant, not the system clock.
        if (time.toLocalDate() == source.instant().atZone(zoneId).toLocalDate()) {
            return clock
        }
        // Localized month and day, with no year, for times on earlier days.
        val day = DateTimeFormatter.ofLocalizedPattern("MMMd").withLocale(locale).format(time)
        return message("time.onEarlierDay", day, clock)
    }

    /** The message for [key] with each `:n` placeholder replaced by the n-th of [args]; a placeholder
     *  without a matching argument stays as it is. */
    private fun message(key: String, vararg args: String): String =
        placeholder.replace(bundle.getString(key)) { args.getOrNull(it.groupValues[1].toInt() - 1) ?: it.value }
}
