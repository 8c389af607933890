package unnamed

/**
 * The state an [Indicator] reports.
 */
sealed interface IndicatorState {
    /** The indicator is off. */
    data object Off : IndicatorState
}
