/*
 * Implements the diagram_scroll_to tool. process decodes the target and accepts only the diagram
 * form of an address. It resolves that address through the AddressResolver, locates the element
 * with the DiagramLocator and scrolls with the DiagramScroller, each step feeding the next. The
 * answer joins the scrolled element's match info, the scroller's flag and whatever the
 * listedCallouts function returns, which may be null. Any other address form ends in a tool error
 * whose text points the caller to another tool or form.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramScrollToArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramScrollToResult
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo

/**
 * Scrolls a diagram element into view: centered horizontally, a sixth of the viewport from the
 * top, the selection as it was.
 */
internal class DiagramScrollToTool(
    private val canvasLocator: AddressResolver,
    private val windowFactory: DiagramLocator,
    private val selectionFactory: DiagramScroller,
    private val listedCallouts: () -> List<WindowInfo>?,
) : AiToolHandler<DiagramScrollToArguments, DiagramScrollToResult> {

    override val name: String = "diagram_scroll_to"

    override val description: String =
        "Scrolls a diagram element into view, centered horizontally and a sixth of the viewport " +
            "from the top, leaving the selection unchanged. Answers the element as \"diagram_find\" " +
            "does, once the canvas has repainted, and whether the pane scrolled. Nodes, cells, text " +
            "positions and web elements are refused: use \"ui_scroll_into_view\""

    override val isDestructive: Boolean = true

    override fun process(arguments: DiagramScrollToArguments): DiagramScrollToResult {
        // Only the diagram form of an address is accepted; every other form is refused.
        val (address, element) = when (val decoded = arguments.target.resolve()) {
            is DiagramFormAddress -> decoded to decoded.element
            else -> throw unsupportedAddressError(decoded)
        }
        // Resolution runs with ChooserStep.ACT; its target and label are reused by the locate and
        // scroll steps and by the match info below.
        val resolved = canvasLocator.resolveDiagram(address.describe(), ChooserStep.ACT)
        val target = windowFactory.locate(resolved.target, element)
        val scrolled = selectionFactory.scrollToElement(resolved.target, resolved.label, element, target)
        // The match is built from the scroll result's target, not from the one located before
        // scrolling.
        return DiagramScrollToResult(
            match = ScrollResultFactory.toMatchInfo(
                scrolled.target, resolved.label, address.describe(), element),
            scrolled = scrolled.flag,
            clipped = listedCallouts(),
        )
    }

    /**
     * The when is an expression without else, so it must name every ScreenAddress kind; the
     * diagram branch is never reached because process handles that form first.
     */
    private fun unsupportedAddressError(decoded: ScreenAddress): DetailedException {
        val kindSketch = when (decoded) {
            is DiagramFormAddress -> error("the diagram form does not reach this branch")
            is NodeAddress -> "a node; bring it into view with \"ui_scroll_into_view\", which takes this same address"
            is CellAddress -> "a cell of the view \"${decoded.describe()}\"; bring it into view with " +
                "\"ui_scroll_into_view\", which takes this same address"
            is TextAddress -> "a position in the text editor \"${decoded.describe()}\"; " +
                "\"ui_scroll_into_view\" refuses that address too, so bring the editor into view " +
                "with it instead, as ${toJson(decoded.describe())}"
            is WebElementAddress -> "an element of the web view \"${decoded.describe()}\"; " +
                "\"ui_scroll_into_view\" refuses that address too, so bring the web view into view " +
                "with it instead, as ${toJson(decoded.describe())}"
        }
        return newToolError(
            "the target argument of tool \"diagram_scroll_to\" takes a diagram address alone — " +
                "diagram, then table (with column, relation, schema or part beside it), callout, group " +
                "or shape — and this one names $kindSketch"
        )
    }
}
