/*
 * A memberless class whose private constructor stops outside code from creating it.
 */
package unnamed

internal class PaneCompanion private constructor()
