package unnamed;

/**
 * The state an {@link Indicator} reports.
 */
public sealed interface IndicatorState permits FailedState, Off, Starting, Running {}
