/*
 * Declares an empty class that cannot be instantiated, having only a private constructor.
 */
package unnamed

class BlankHolder private constructor()
