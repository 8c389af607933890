package unnamed;

/**
 * Closed set of user choices: purchase, renew, or continue.
 */
public sealed interface PurchaseChoice permits PurchaseOption, RenewOption, ContinueOption {
}
