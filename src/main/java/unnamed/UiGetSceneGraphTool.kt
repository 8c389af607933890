/*
 * Answers the ui_get_scene_graph tool by finding a starting point (a window, a root node and the
 * address read from that node) and handing it to the scene searcher, which walks the nodes into
 * the result. Without a root argument, the start is the scene root of the named or focused window,
 * after the modal guard has run. With a root argument, the address must be a plain node id path.
 * It is optionally prefixed with the window argument, resolved, and checked against that window.
 * readWindowTree reuses the same tree building with default arguments for a window the caller
 * already holds.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiGetSceneGraphArguments

import javafx.stage.Window

class UiGetSceneGraphTool (

    private val windows: WindowService,

    private val accessGuard: ModalBlockedChecker,

    private val resolver: AddressResolver,

    private val stateReader: NodeAddressResolver,

    private val sceneBuilder: SceneSearcher,

    ) : AiToolHandler<UiGetSceneGraphArguments, UiGetSceneGraphResult> {

    override val name ="ui_get_scene_graph"

    override val description =
        "Reads one window's scene graph as a tree. Each node has its address for other tools (path, or cell for " +
                "a rendered row or cell), role, text, value and state. A node leaves out enabled and visible " +
                "when true, focused and truncated when false, and children when empty. Stops at depth; a node " +
                "with children cut off has truncated set, and root reads deeper. A view lists only its rendered " +
                "rows; itemCount gives the total. A combo or choice box lists its first 50 items' texts"

    /**
     * Depth is checked before any window lookup, so depth 0 fails at once with "must be at least
     * 1, and was 0".
     */
    override fun process(arguments: UiGetSceneGraphArguments): UiGetSceneGraphResult {
        if (arguments.depth < 1) {
            throw toolError("the depth argument of tool ${"\"$name\""} must be at least 1, and was ${arguments.depth}")
        }
        return buildTree(resolveRoot(arguments), arguments)
    }

    /**
     * The whole tree of [window] by the tool's defaults: a window without a scene gets no tree
     * rather than an error.
     */
    fun readWindowTree(window: Window): UiGetSceneGraphResult? {
        // A window without a scene gives null here, whereas process throws a NotFound tool error
        // for the same case.
        val root = window.scene?.root ?: return null
        // Only the window id is passed, so depth, interactiveOnly and includeBounds keep the
        // argument class's defaults.
        return buildTree(
            SceneTarget(window, root, stateReader.addressOf(root)),
            UiGetSceneGraphArguments(windows.windowId(window)),
        )
    }

    /**
     * The window id is read again from target.window rather than from the arguments, so a call
     * that fell back to the focused window still reports a concrete id.
     */
    private fun buildTree(target: SceneTarget, arguments: UiGetSceneGraphArguments): UiGetSceneGraphResult =
        UiGetSceneGraphResult(
            window = windows.windowId(target.window),
            root = target.state,
            nodes = sceneBuilder.findNodes(
                target.root, target.window,
                WalkOptions(arguments.depth, arguments.interactiveOnly, arguments.includeBounds),
            ),
        )

    private fun resolveRoot(arguments: UiGetSceneGraphArguments): SceneTarget {
        // A root argument takes precedence, and the window argument then only prefixes and
        // cross-checks the address.
        arguments.root?.let { return resolveAddress(it, arguments.window) }
        val window = windows.findByIdOrFocused(arguments.window)
        accessGuard.guard(window, ChooserStep.READ)
        // A window with no scene is reported as NotFound, with the window argument or "the focused
        // window" and no nearest candidates.
        val node = window.scene?.root ?: throw ToolException(
            "the window ${describeWindow(window)} has no scene yet, so there " +
                    "is nothing to read",
            JsonEncoder.encode(
                NotFound.serializer(),
                NotFound(what = arguments.window ?: "the focused window", nearest = emptyList()),
            ),
        )
        return SceneTarget(window, node, stateReader.addressOf(node))
    }

    private fun resolveAddress(givenAddress: Address, window: String?): SceneTarget {
        // The address is resolved to a typed ScreenAddress so its kind can be checked; only a
        // NodeAddress without part gets past describeAddressKind.
        val address = givenAddress.resolve()
        describeAddressKind(address)?.let { kind ->
            throw toolError(
                "the root argument of tool ${"\"$name\""} takes a node's id path alone, as " +
                        "{\"id\": \"...\"}, and this one names $kind"
            )
        }
        // The named window is looked up before resolution, so that it can be compared by identity
        // with the window the node is actually found in.
        val beside = window?.let { windows.findById(it) }
        // With a window argument, the described path is rebuilt with the window prepended; without
        // one, the given address goes through unchanged.
        val whole = if (window == null) givenAddress else Address(withKindPrefix(address.describe(), window))
        val target = resolver.resolve(whole, ChooserStep.READ)
        val node = nodeOf(target, address.describe())
        // A mismatch between the named window and the node's own window is an error, not a silent
        // choice of one.
        if (beside != null && beside !== target.window) {
            throw toolError(
                "the root argument ${"\"${address.describe()}\""} is in the window " +
                        "${describeWindow(target.window)}, not in the window ${"\"$window\""} " +
                        "named beside it; drop one of the two"
            )
        }
        return SceneTarget(target.window, node, stateReader.addressOf(node))
    }

    /**
     * Returns null for the one accepted kind, and otherwise a phrase for the error message; being
     * an expression, the when must cover every address type.
     */
    private fun describeAddressKind(address: ScreenAddress): String? = when (address) {
        is NodeAddress -> if (address.part == null) null
        else "a dock tab through part; name the pane's own id path instead"

        is CellAddress -> "a cell of the view ${"\"${address.idPath}\""}"
        is TextAddress -> "a position in the editor ${"\"${address.idPath}\""}"

        is WebElementAddress -> "an element of the web view ${"\"${address.idPath}\""}"

        is DiagramFormAddress -> "an element of the diagram ${"\"${address.idPath}\""}"
    }

    /**
     * Only the whole first space-separated word is compared. With window "main", "main tree" stays
     * as it is, while "tree" and "mainframe tree" both get "main " in front.
     */
    private fun withKindPrefix(path: String, window: String): String =
        if (path.split(" ").first() == window) path else "$window $path"

    /**
     * Only a ControlAnchor yields a node; every other anchor throws with a hint of what to name
     * instead.
     */
    private fun nodeOf(target: ClickTarget, path: String): javafx.scene.Node =
        when (val anchor = target.anchor) {
            is ControlAnchor -> anchor.node

            is TabAnchor -> throw rootNotNodeError(path, "a tab", "the pane holding it, or the content of the selected tab")

            is TableColumnAnchor -> throw rootNotNodeError(path, "a column", "the view holding it")

            is MenuItemAnchor -> throw rootNotNodeError(path, "a menu item", "the menu bar or the button holding it")

            else -> throw rootNotNodeError(path, "something other than a node", "a node's id path")
        }

    private fun rootNotNodeError(path: String, kind: String, fix: String): ToolException =
        toolError("the root argument ${"\"$path\""} of tool ${"\"$name\""} names $kind, not a node; name $fix")

    /**
     * Prefers the quoted window id and falls back to a description of the window's info when
     * windowId gives null.
     */
    private fun describeWindow(window: Window): String =
        windows.windowId(window)?.let { "\"$it\"" }
            ?: windows.describeInfo(windows.infoOf(window))
}
