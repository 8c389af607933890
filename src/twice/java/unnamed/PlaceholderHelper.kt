/*
 * Declares a class whose only constructor is private, blocking outside instantiation.
 */
package unnamed

class PlaceholderHelper private constructor()
