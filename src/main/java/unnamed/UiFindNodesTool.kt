package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.NodeProperty
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFindNodesArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFindNodesResult
import java.util.regex.PatternSyntaxException
import javafx.scene.Node
import javafx.stage.Window

/**
 * Tool that searches one window's scene graph for nodes matching the given filters, under an optional target node.
 */
class UiFindNodesTool(
    private val windowLocator: WindowService,
    private val accessPolicy: ModalBlockedChecker,
    private val addressResolver: AddressResolver,
    private val sceneReader: SceneFinder2
) : AiToolHandler<UiFindNodesArguments, UiFindNodesResult> {
    override val name = toolName

    override val description = toolDescription

    override fun process(arguments: UiFindNodesArguments): UiFindNodesResult {
        // Both patterns compile before anything is looked up, so a bad pattern fails before any
        // window is read.
        val regex = arguments.regex?.let { compileRegex(it, "regex") }
        val idRegex = arguments.id?.let { compileRegex(it, "id") }
        // The default properties plus those the caller asked for.
        val properties = NodeProperty.valueProperties + arguments.properties

        val target = resolveTarget(arguments)
        val result = sceneReader.find(
            target.window,
            Query(
                root = target.node,
                // A regex replaces the plain text filter.
                text = if (regex == null) arguments.text else null,
                regex = regex,
                id = idRegex,
                role = arguments.role,
                styleClass = arguments.styleClass,
                visibleOnly = arguments.visible,
                properties = properties,
            )
        )

        // window is null when the searched window has no id.
        return UiFindNodesResult(
            window = windowLocator.windowId(target.window),
            matches = result.nodes,
            hiddenMatches = result.hiddenCount,
        )
    }

    /**
     * The window and the node the query starts at.
     */
    private fun resolveTarget(arguments: UiFindNodesArguments): ResolvedTarget {
        // With a target, the window argument only cross-checks and prefixes the address; without
        // one, it picks the window directly.
        arguments.target?.let { return resolveAddress(it, arguments.window) }

        val window = windowLocator.findByIdOrFocused(arguments.window)
        // The window is checked for read access before it is searched.
        accessPolicy.guard(window, ChooserStep.READ)
        return ResolvedTarget(window, null)
    }

    /**
     * Resolves the target address, prefixed with the window when one is named beside it.
     */
    private fun resolveAddress(address: Address, window: String?): ResolvedTarget {
        val resolved = address.resolve()

        // Only a node's id path can be searched under.
        targetKindMisuse(resolved)?.let { kind ->
            throw newToolError("the target argument of tool \"$toolName\" takes a node's id path alone, as {\"id\": \"...\"}, and this one names $kind")
        }

        // The window named beside the target; it must be the one the address lands in.
        val expected = window?.let { windowLocator.findById(it) }
        // The window is prefixed so the address is looked up in that window alone.
        val descriptor = if (window == null) address else Address(id = prefixKind(resolved.describe(), window))
        val target = addressResolver.resolve(descriptor, ChooserStep.READ)
        val node = nodeOf(target, resolved.describe())

        // Compared by identity; the window the address resolved in must be the very window object
        // named.
        if (expected != null && expected !== target.window) {
            throw newToolError("the target argument \"${resolved.describe()}\" is in the window ${windowLabel(target.window)}, not in the window \"$window\" named beside it; drop one of the two")
        }
        return ResolvedTarget(target.window, node)
    }

    /**
     * What the address names instead of a node's id path, or null when it names a node.
     */
    private fun targetKindMisuse(target: ScreenAddress): String? = when (target) {
        is NodeAddress -> target.part?.let { "a dock tab through part; name the pane's own id path instead" }
        is CellAddress -> "a cell of the view \"${target.describe()}\""
        is TextAddress -> "a position in the editor \"${target.describe()}\""
        is WebElementAddress -> "an element of the web view \"${target.describe()}\""
        is DiagramFormAddress -> "an element of the diagram \"${target.describe()}\""
    }

    /**
     * The node the address landed on; anything other than a node is refused.
     *
     * @param displayed the target's path as the caller gave it, named in the error.
     */
    private fun nodeOf(target: ClickTarget, displayed: String): Node = when (val anchor = target.anchor) {
        is ControlAnchor -> anchor.node
        is TabAnchor -> throw wrongKindError(displayed, "a tab", "the pane holding it, or the content of the selected tab")
        is TableColumnAnchor -> throw wrongKindError(displayed, "a column", "the view holding it")
        is MenuItemAnchor -> throw wrongKindError(displayed, "a menu item", "the menu bar or the button holding it")
        else -> throw wrongKindError(displayed, "something other than a node", "a node's id path")
    }

    /**
     * Prepends the window to the path unless the path's first space-separated part already is the window.
     */
    private fun prefixKind(path: String, window: String): String =
        if (path.split(" ").first() == window) path else "$window $path"

    private fun wrongKindError(path: String, kind: String, instead: String): DetailedException = newToolError(
        "the target argument \"$path\" " +
                "of tool \"$toolName\" names $kind, not a node; name $instead"
    )

    /**
     * Turns a bad pattern into a tool error that names the field and the pattern.
     */
    private fun compileRegex(pattern: String, field: String): Regex = try {
        Regex(pattern)
    } catch (e: PatternSyntaxException) {
        throw newToolError("the $field \"$pattern\" of tool \"$toolName\" is not valid: ${e.message}")
    }

    /**
     * How the caller generally calls the window: by id where it has one.
     */
    private fun windowLabel(window: Window): String =
        windowLocator.windowId(window)?.let { "\"$it\"" } ?: windowLocator.describeInfo(windowLocator.infoOf(window))

    companion object {
        private const val toolName = "ui_find_nodes"

        private val toolDescription =
            "Searches one window's scene graph for nodes matching text, regex, id, role or style class, under target if given. " +
                    "Answers each match's address, default properties, nearest ancestor path and sibling texts. " +
                    "A match leaves out enabled and visible when true, focused when false, and siblingTexts when empty. " +
                    "Hidden nodes and unselected tabs' contents are left out and counted in hiddenMatches, unless visible is false. " +
                    "No match is an empty list"
    }
}
