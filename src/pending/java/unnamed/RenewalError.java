package unnamed;

/**
 * Closed set of renewal errors.
 */
public sealed interface RenewalError permits LicenseKeyNotFoundError, NoRenewalError, InvalidSecurityCodeError {

}
