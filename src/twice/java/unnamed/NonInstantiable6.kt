/*
 * Empty class with a private constructor, so callers cannot instantiate it.
 */
package unnamed

class NonInstantiable private constructor()
