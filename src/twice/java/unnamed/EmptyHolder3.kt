/*
 * Declares a class whose private constructor no other code can call.
 */
package unnamed

class EmptyHolder3 private constructor()
