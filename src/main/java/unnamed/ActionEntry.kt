/*
 * Pairs a display label and a no-argument action with its IconFactory2 source.
 */
package unnamed

class ActionEntry(
    val source: IconFactory2,
    val label: String,
    val action: () -> Unit,
)
