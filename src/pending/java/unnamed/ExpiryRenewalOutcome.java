package unnamed;

/**
 * Closed set of outcomes for an expiry renewal: renewed or not renewed.
 */
public sealed interface ExpiryRenewalOutcome permits ExpiryRenewedOutcome, ExpiryNotRenewedOutcome {
}
