/*
 * A class with no members whose only constructor is private.
 */
package unnamed

class PlaceholderCompanion private constructor()
