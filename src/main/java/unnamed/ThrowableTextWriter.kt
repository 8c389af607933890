/*
 * Turns a parsed throwable tree back into JVM stack-trace text in one StringBuilder. Each value
 * prints its headline and frames, then its suppressed entries one tab deeper, then its cause at
 * the same indent. A reference prints a bracketed marker instead, looked up in an id index built
 * up front.
 */
package unnamed

/** Renders a throwable tree back into plain JVM stack-trace text. */
internal class ThrowableTextWriter(private val root: ThrowableValue) {

    /** The throwables this tree carries, indexed by their identity, so a reference finds its target. */
    private val byId: Map<Int, ThrowableValue> = ThrowableReportParser.indexById(root)
    /**
     * Never cleared, so a second render call returns the tree twice.
     */
    private val out = StringBuilder()

    fun render(): String {
        renderAny(root, indent = "", prefix = "", onPath = emptyList())
        return out.toString()
    }

    private fun renderAny(element: ElementHandle, indent: String, prefix: String, onPath: List<Int>) {
        when (element) {
            is ThrowableValue -> renderValue(element, indent, prefix, onPath)
            is TargetReference -> renderReference(element, indent, prefix, onPath)
        }
    }

    private fun renderValue(value: ThrowableValue, indent: String, prefix: String, onPath: List<Int>) {
        out.append(indent).append(prefix).append(ThrowableReportParser.headline(value)).append('\n')
        for (frame in value.frames) {
            out.append(indent).append('\t').append("at ").append(ThrowableReportParser.describeFrame(frame)).append('\n')
        }
        // Ids of the values above the current node. A reference to one of them is circular; a
        // reference elsewhere in the tree is shared. For example, a cause that points back at the
        // root is circular.
        val path = onPath + value.id
        for (suppressed in value.suppressed) {
            renderAny(suppressed, indent + "\t", "Suppressed: ", path)
        }
        value.cause?.let { renderAny(it, indent, "Caused by: ", path) }
    }

    private fun renderReference(reference: TargetReference, indent: String, prefix: String, onPath: List<Int>) {
        val target = byId[reference.targetId]
        val text = when {
            target == null -> "[UNRESOLVED REFERENCE: id ${reference.targetId}]"
            reference.targetId in onPath -> "[CIRCULAR REFERENCE: ${ThrowableReportParser.headline(target)}]"
            else -> "[SHARED: ${ThrowableReportParser.headline(target)}]"
        }
        out.append(indent).append(prefix).append(text).append('\n')
    }
}
