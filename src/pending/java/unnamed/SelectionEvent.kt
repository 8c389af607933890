package unnamed

/**
 * A child of a node in the scene walk: a node, a tab or a table column. Sealed, so a walk handles
 * each kind (Kotlin form of the Java sealed interface, whose implementers are Kotlin classes).
 */
sealed interface SelectionEvent
