package unnamed

/**
 * An action outcome that carries a value, which may be null.
 */
class ValueResult(val value: Any?) : ActionOutcome()
