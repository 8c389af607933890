/*
 * Declares DiagramScrollToToolCompanion as an empty object with no members.
 */
package unnamed

object DiagramScrollToToolCompanion {
}
