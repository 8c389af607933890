/*
 * Resolves a target address to one diagram element and reports it as read from the model. process
 * first parses the target and refuses any form other than the diagram form, then resolves it
 * through the project resolver at the READ step. The anchored snapshot, the diagram's label, its
 * id path and the element then go to ScrollResultFactory.toMatchInfo, which builds the report and
 * the normalized address.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramFindArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramMatchInfo

/**
 * Reads one element of a diagram out of its model. Several matches are refused with the field
 * that tells them apart.
 */
internal class DiagramFindTool(
    private val projects: AddressResolver,
) : AiToolHandler<DiagramFindArguments, DiagramMatchInfo> {

    override val name: String = "diagram_find"
    override val description: String =
        "Resolves a diagram address to one element, read from the diagram's model: its kind, " +
            "name, bounds, click point, whether it is visible, clickable, selected and highlighted. " +
            "Several matches are refused, naming the field that tells them apart. Answers the " +
            "address normalized, to reuse in later calls. Nodes, cells, text positions and web " +
            "elements are refused: use \"ui_find_nodes\""

    override fun process(arguments: DiagramFindArguments): DiagramMatchInfo {
        val address = arguments.target.resolve()
        // This form check runs before projects.resolve, so node, cell, text and web addresses are
        // refused without resolving anything.
        val diagramAddress = address as? DiagramFormAddress ?: throw unsupportedAddressError(address)
        val resolved = projects.resolve(arguments.target, ChooserStep.READ)
        // The anchor is taken to be a ModelAnchor, whose target is the snapshot that toMatchInfo
        // reads.
        val element = resolved.anchor as ModelAnchor
        // toMatchInfo uses the resolved label as the address's diagram field when it parses as an
        // id path, and falls back to idPath otherwise.
        return ScrollResultFactory.toMatchInfo(
            element.target,
            resolved.label,
            diagramAddress.idPath,
            diagramAddress.element,
        )
    }

    /** The refusal for an address of any form other than the diagram form, naming what it points at. */
    private fun unsupportedAddressError(address: ScreenAddress): ToolException {
        // The when is an expression, so it must be exhaustive; the diagram branch cannot be
        // reached because process calls this only when the cast to DiagramFormAddress failed.
        val kind = when (address) {
            is DiagramFormAddress -> error("the diagram form does not reach this branch")
            is NodeAddress -> "a node; find it with \"ui_find_nodes\""
            is CellAddress -> "a cell of the view \"${address.idPath}\""
            is TextAddress -> "a position in the editor \"${address.idPath}\""
            is WebElementAddress -> "an element of the web view \"${address.idPath}\""
        }
        return newToolError("the target argument of tool \"${name}\" takes a diagram address " +
            "alone — diagram, then table (with column, relation, schema or part beside it), " +
            "callout, group or shape — and this one names $kind")
    }

    companion object
}
