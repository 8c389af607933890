package unnamed

/**
 * The outcome of probing a URL: the endpoint answered ([ReachedStatus]) or the probe failed ([FailedOutcome]).
 */
sealed interface Resolution
