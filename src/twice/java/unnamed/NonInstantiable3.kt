/*
 * Declares a class whose private constructor and empty body allow no instances.
 */
package unnamed

class NonInstantiable3 private constructor()
