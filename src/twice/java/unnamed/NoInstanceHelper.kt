/*
 * Declares a class whose only constructor is private.
 */
package unnamed

class NoInstanceHelper private constructor()
