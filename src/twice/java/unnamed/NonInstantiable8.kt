/*
 * Declares a memberless class whose private constructor blocks outside instantiation.
 */
package unnamed

class NonInstantiable8 private constructor()
