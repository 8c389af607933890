/*
 * A memberless class whose private constructor stops outside code creating one.
 */
package unnamed

class EmptyHolder2 private constructor()
