package unnamed

/**
 * A label that carries a [NodeFactory] along with its hint and detail text.
 */
class TypedLabel(
    /** The name of the label. */
    name: String,

    /** The factory of the label, if any. */
    val type: NodeFactory?,

    /** The hint shown beside the label, if any. */
    override val hint: String?,

    /** The detail text of the label, if any. */
    override val detail: String?,
) : SourceLabel(name)
