/*
 * Declares a bare class whose only constructor is private, so it is never instantiated.
 */
package unnamed

class SpareHolder private constructor()
