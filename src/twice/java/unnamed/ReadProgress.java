/*
 * Sealed progress type with exactly two forms, PartialRead and TotalUnknown.
 */
package unnamed;

public sealed interface ReadProgress permits PartialRead, TotalUnknown {
}
