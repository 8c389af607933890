/*
 * A sealed root whose only implementations are FailedResult, SuccessResult and Center.
 */
package unnamed;

public sealed interface Alignment permits FailedResult, SuccessResult, Center {
}
