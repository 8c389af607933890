package unnamed

/**
 * Sealed, so a when over these three implementations (ColumnLeaf, OneState, TickedState) can be
 * exhaustive.
 */
sealed interface CheckState
