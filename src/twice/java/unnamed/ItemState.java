/*
 * Closed result type: a profile result is either invalid or valid.
 */
package unnamed;

public sealed interface ItemState permits InvalidProfileResult, ValidProfileResult {
}
