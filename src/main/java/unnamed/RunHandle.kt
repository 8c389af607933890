package unnamed

/**
 * A run of a data source's query as its starter holds it: [Lifecycle.start] stops the run with a cancellation unless it
 * has finished, [Lifecycle.stop] drops it when no one waits for it any more.
 */
typealias RunHandle = Lifecycle
