package unnamed

/**
 * One child of a scene-graph parent, flattened: a node, a tab or a table column.
 */
sealed interface SelectionEvent
