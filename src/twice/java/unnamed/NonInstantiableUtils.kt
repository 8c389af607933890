/*
 * Declares an empty class with a private constructor, so nothing can instantiate it.
 */
package unnamed

class NonInstantiableUtils private constructor()
