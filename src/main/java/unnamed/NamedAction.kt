/*
 * Pairs a label with a callback that takes an int, such as a block index.
 */
package unnamed

class NamedAction(val label: String, val onClick: (Int) -> Unit)
