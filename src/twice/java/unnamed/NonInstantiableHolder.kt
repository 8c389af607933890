/*
 * Empty class; its private constructor blocks construction from outside.
 */
package unnamed

class NonInstantiableHolder private constructor()
