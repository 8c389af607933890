/*
 * Declares a class with no members and a private constructor, so it cannot be instantiated.
 */
package unnamed

class UtilityHolder6 private constructor()
