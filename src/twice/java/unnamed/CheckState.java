/*
 * A sealed check state with exactly three permitted implementations: ColumnLeaf, OneState and
 * TickedState.
 */
package unnamed;

sealed interface CheckState permits ColumnLeaf, OneState, TickedState {}
