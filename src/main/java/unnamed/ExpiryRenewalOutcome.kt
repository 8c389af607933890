package unnamed

/**
 * Closed set of outcomes of asking the Floating License Server for a license: a leased session, or
 * none available.
 */
sealed interface ExpiryRenewalOutcome
