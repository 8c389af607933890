/*
 * An empty singleton with no members.
 */
package unnamed

object DiagramMoveItemsToolCompanion
