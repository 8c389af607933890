/*
 * Declares an empty class whose private constructor blocks any outside instantiation.
 */
package unnamed

class NonInstantiable9 private constructor()
