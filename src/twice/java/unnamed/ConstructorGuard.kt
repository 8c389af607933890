/*
 * Declares a class with only a private constructor and no members.
 */
package unnamed

@Suppress("unused") internal class ConstructorGuard private constructor()
