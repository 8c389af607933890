/*
 * Declares a memberless class; its private constructor allows no instances.
 */
package unnamed

class BareHolder private constructor()
