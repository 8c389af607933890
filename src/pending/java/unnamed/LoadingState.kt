package unnamed

/**
 * Result of a query that could not take bind values, with the reason.
 */
class LoadingState(
        private val message: String,
) : LoadState
