/*
 * Declares a memberless class that outside code cannot create, because its constructor is private.
 */
package unnamed

internal class UtilityHolder5 private constructor()
