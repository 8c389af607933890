package unnamed

/**
 * What an editor tab opens for a unit ([createTab]): a diagram, a script, an SQL object or the unit
 * itself. The dock pane that holds a document's code editor is [EditorTab], another thing.
 */
sealed interface EditorTabKind
