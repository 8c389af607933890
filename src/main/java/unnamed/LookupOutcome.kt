package unnamed

/**
 * What an edit of a client's config file did: written ([WrittenEdit]) or refused ([RefusedEdit]).
 */
sealed interface LookupOutcome
