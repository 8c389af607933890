package unnamed

/**
 * An entry of the scene tree walk: a node, a tab or a table column.
 */
sealed interface SelectionEvent
