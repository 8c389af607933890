/*
 * Declares a memberless class whose private constructor blocks construction from outside.
 */
package unnamed

class ConstantsHolder private constructor()
