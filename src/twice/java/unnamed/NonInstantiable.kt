/*
 * Class with only a private constructor and no members, so nothing outside it can create an
 * instance.
 */
package unnamed

class NonInstantiable private constructor()
