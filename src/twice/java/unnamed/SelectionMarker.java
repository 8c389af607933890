/*
 * Sealed marker type with exactly two permitted implementations, MigrationItem2 and NoSelection.
 */
package unnamed;

sealed interface SelectionMarker permits MigrationItem2, NoSelection {}
