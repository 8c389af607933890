/*
 * Empty class with a private constructor and no members.
 */
package unnamed

@Suppress("unused")
class ReservedCompanionB2 private constructor()
