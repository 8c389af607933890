package unnamed

/**
 * The one form an [com.alravia.dbschema.ai.mcp.puppet.screen.address.Address] takes once
 * resolved: a node, a cell, a text position, a web element or a diagram element.
 */
sealed interface ScreenAddress {
    /** The id path of the node the address starts from: the control, view, editor, web view or diagram. */
    val idPath: String

    fun describe(): String = idPath
}
