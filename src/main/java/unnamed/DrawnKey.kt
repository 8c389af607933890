package unnamed

/**
 * Key under which a drawn tile is filed: the node's id plus the table copy it was drawn for,
 * or null outside a copy.
 */
internal data class DrawnKey(
    val nodeId: String,
    val copy: BiTableCopy?,
)
