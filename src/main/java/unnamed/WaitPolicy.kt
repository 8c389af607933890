package unnamed

/**
 * Closed set of wait policies: ValueHolder or TimedWait.
 */
sealed interface WaitPolicy
