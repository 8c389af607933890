/*
 * Declares an empty class whose private constructor blocks instances from outside it.
 */
package unnamed

@Suppress("unused")
class PrivateHolder private constructor()
