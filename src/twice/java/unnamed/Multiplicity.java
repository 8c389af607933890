/*
 * A sealed root that admits only ReferenceResult and ColumnResult.
 */
package unnamed;

public sealed interface Multiplicity permits ReferenceResult, ColumnResult {
}
