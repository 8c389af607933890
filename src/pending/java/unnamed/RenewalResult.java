package unnamed;

/**
 * Closed set of renewal results: failed, nothing new, or renewed.
 */
public sealed interface RenewalResult permits RenewalFailedResult, NothingNewResult, RenewedResult {
}
