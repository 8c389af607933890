/*
 * Sealed source of a location with exactly two permitted implementations.
 */
package unnamed;

public sealed interface LocationSource permits Location, CommandOnPath {}
