/*
 * Declares a member-less internal class whose private constructor blocks outside instantiation.
 */
package unnamed

internal class EmptyCompanion private constructor()
