/*
 * Declares an empty object with no members, with unused warnings suppressed.
 */
package unnamed

@Suppress("UNUSED")
object EmptyCompanion7
