package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.NotActionable
import javafx.application.Platform
import javafx.geometry.Bounds
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.Scene
import javafx.scene.control.ComboBox
import javafx.scene.control.TextInputControl
import javafx.scene.layout.Region
import javafx.scene.web.WebView
import javafx.stage.PopupWindow
import javafx.stage.Stage
import javafx.stage.Window
import javafx.util.Duration
import java.util.Locale
import kotlin.math.abs

/**
 * Decides whether one on-screen [Node] satisfies *NodeCondition* checks
 *
 * Covering popups are found through the injected [WindowService], so a node
 * behind one fails [NodeCondition.RECEIVES_EVENTS] with a rendered account of the popup
 *
 * A failed check throws a [DetailedException] carrying [NotActionable] encoded to JSON,
 * naming the condition and the node's selector
 *
 * @param popupSource lists the showing windows and gives their ids
 * @param pulseSampler samples the node's screen bounds over the given number of scene pulses,
 *   or returns `null` when the scene delivered no such pulses
 */
class ActionabilityChecker(
    private val popupSource: WindowService,
    private val pulseSampler: (Node, Scene, Int) -> List<Bounds?>?
) {
    companion object {
        /**
         * Every condition except [NodeCondition.EDITABLE]
         */
        val nonEditableChecks: Set<NodeCondition> =
            NodeCondition.entries.filter { it != NodeCondition.EDITABLE }.toSet()

        /**
         * The conditions judged for a node the code is about to type into
         */
        val fillableChecks: Set<NodeCondition> = setOf(
            NodeCondition.IN_SHOWING_SCENE,
            NodeCondition.VISIBLE,
            NodeCondition.ENABLED,
            NodeCondition.NON_EMPTY,
            NodeCondition.EDITABLE
        )

        /**
         * The basic checks: in a showing scene, visible, enabled and not empty
         */
        val basicChecks: Set<NodeCondition> = setOf(NodeCondition.IN_SHOWING_SCENE, NodeCondition.VISIBLE,
            NodeCondition.ENABLED, NodeCondition.NON_EMPTY)

        /**
         * Only the [NodeCondition.STABLE] check
         */
        val stableChecks: Set<NodeCondition> = setOf(NodeCondition.STABLE)

        /**
         * How long the stable check waits for a scene to deliver two pulses
         */
        val pulseTimeout: Duration = Duration.millis(500.0)
    }

    /**
     * Judges [node], aimed at the screen point [point], on the conditions
     * named in [checks], throwing at the first one that fails
     *
     * Must be called on the JavaFX application thread
     */
    fun check(node: Node, point: Point2D, checks: Set<NodeCondition>) {
        // Node state, scene graph lookups and the pulse sampler are read here without locking, so
        // calls from any other thread are refused before any condition is judged.
        if (Platform.isFxApplicationThread().not()) {
            throw IllegalStateException("ActionabilityChecker.check must run on the JavaFX application thread")
        }

        // Conditions run in the declared order of NodeCondition, not the iteration order of
        // checks, so the first failure reported is the same whatever set type the caller passes.
        for (condition in NodeCondition.entries) {
            if (condition in checks) {
                when (condition) {
                    NodeCondition.IN_SHOWING_SCENE -> checkInShowingScene(node)
                    NodeCondition.VISIBLE -> checkVisible(node)
                    NodeCondition.ENABLED -> checkEnabled(node)
                    NodeCondition.NON_EMPTY -> checkNonEmpty(node)
                    NodeCondition.STABLE -> checkStable(node)
                    NodeCondition.RECEIVES_EVENTS -> checkReceivesEvents(node, point)
                    NodeCondition.EDITABLE -> checkEditable(node)
                }
            }
        }
    }

    /**
     * The topmost node receiving a click at the screen point [point], searching
     * [node]'s subtree
     *
     * @return the deepest receiving node, or `null` if no node of the subtree
     *   receives the click
     */
    fun findHit(node: Node, point: Point2D): Node? {
        return hitTestNode(node, point)
    }

    private fun checkInShowingScene(node: Node) {
        val scene = node.scene ?: fail(node, NodeCondition.IN_SHOWING_SCENE,
            "it is in no scene")
        val window = scene.window ?: fail(node, NodeCondition.IN_SHOWING_SCENE,
            "its scene is in no window")
        if (window.isShowing.not()) {
            fail(node, NodeCondition.IN_SHOWING_SCENE,
                "its window is not showing")
        }
    }

    private fun checkVisible(node: Node) {
        for (n in ancestors(node)) {
            if (n.isVisible.not()) {
                fail(node, NodeCondition.VISIBLE,
                    "${describeRelativeTo(n, node)} is hidden (visible = false)")
            }
            // Opacity on any ancestor counts, since a parent at 0 hides its whole subtree even
            // when the node's own opacity is 1.
            if (n.opacity <= 0.0) {
                fail(node, NodeCondition.VISIBLE,
                    "${describeRelativeTo(n, node)} is fully transparent (opacity = 0)")
            }
        }
    }

    private fun checkEnabled(node: Node) {
        if (node.isDisabled.not()) {
            return
        }
        // disable cascades from the ancestor that set it; that ancestor is the
        // reason the node takes no event, so it is the one named
        val disabled = ancestors(node).firstOrNull { it.isDisable } ?: node
        fail(node, NodeCondition.ENABLED,
            "${describeRelativeTo(disabled, node)} is disabled (disable = true)")
    }

    private fun checkNonEmpty(node: Node) {
        val bounds = node.boundsInLocal
        // An empty Bounds may carry negative width or height, so a zero-area box and an inverted
        // one fail alike.
        if (bounds.isEmpty
            || bounds.width <= 0.0
            || bounds.height <= 0.0) {
            fail(node, NodeCondition.NON_EMPTY,
                "its bounds are ${formatNumber(bounds.width)} by ${formatNumber(bounds.height)}, so there is nothing to aim at")
        }
    }

    /**
     * Fails [node] if typed text would edit nothing: a read-only text input or
     * code editor, a combo box that is not editable, or anything else
     */
    private fun checkEditable(node: Node) {
        when (node) {
            is TextInputControl -> {
                if (node.isEditable.not()) {
                    fail(node, NodeCondition.EDITABLE,
                        "it is a ${describeClass(node)} that is read-only (editable = false)")
                }
            }
            is CodeEditor2 -> {
                if (node.isEditable().not()) {
                    fail(node, NodeCondition.EDITABLE,
                        "it is a ${describeClass(node)} that is read-only (editable = false)")
                }
            }
            is ComboBox<*> -> {
                if (node.isEditable.not()) {
                    fail(node, NodeCondition.EDITABLE, "it is a ${describeClass(node)} that takes no typed text " +
                            "(editable = false); one of its items can be chosen instead")
                }
            }
            else -> {
                fail(node, NodeCondition.EDITABLE, "a ${describeClass(node)} takes no typed text")
            }
        }
    }

    private fun checkStable(node: Node) {
        // Sampling needs screen bounds, so a node not in a showing window fails before any pulse
        // is awaited.
        if (PulseBounds.nodeBounds(node) == null) {
            fail(node, NodeCondition.STABLE,
                "it is in no window on screen, so it has no screen bounds to hold still")
        }

        // The check above already proved a scene exists; this only narrows the type.
        val scene = requireNotNull(node.scene) { "a node with screen bounds is in a scene" }
        // Two pulses give one pair to compare; the loop below works for any sample count, and a
        // list of one or none compares nothing and passes.
        val pulses = pulseSampler(node, scene, 2) ?: fail(node, NodeCondition.STABLE,
            "its scene delivered no 2 pulses within ${formatNumber(pulseTimeout.toMillis())} ms, so whether it holds still could not be seen")

        for (i in 1 until pulses.size) {
            val before = pulses[i - 1] ?: fail(node, NodeCondition.STABLE,
                "it left the screen while the check waited for the scene to pulse")
            val after = pulses[i] ?: fail(node, NodeCondition.STABLE,
                "it left the screen while the check waited for the scene to pulse")
            // A 1-pixel tolerance on position and size, so subpixel layout jitter is not taken as
            // movement; a shift from x 10.0 to 11.5 fails.
            if (boundsAlmostEqual(before, after, 1.0).not()) {
                fail(node, NodeCondition.STABLE,
                    "its bounds moved from ${formatBounds(before)} to ${formatBounds(after)} between two pulses, so it is still animating")
            }
        }
    }

    private fun checkReceivesEvents(node: Node, point: Point2D) {
        val scene = showingSceneOf(node)
        val window = scene.window
        // Popups are checked first because they live in their own scene, so the scene hit-test
        // below could report the node as hit while a popup covers it.
        checkNotCoveredByPopup(node, window, point)

        val hit = hitTestNode(scene.root, point)
        // A hit on a descendant counts as the node receiving the click, since the event bubbles up
        // to it.
        if (hit != null && hasAncestor(hit, node)) {
            return
        }
        failHitTarget(node, point, hit)
    }

    /**
     * The showing [Scene] [node] is part of, failing
     * [NodeCondition.RECEIVES_EVENTS] if there is none
     */
    private fun showingSceneOf(node: Node): Scene {
        val scene = node.scene ?: fail(node, NodeCondition.RECEIVES_EVENTS,
            "it is in no scene, so no click can reach it")
        val window = scene.window ?: fail(node, NodeCondition.RECEIVES_EVENTS,
            "its scene is in no window, so no click can reach it")
        if (window.isShowing.not()) {
            fail(node, NodeCondition.RECEIVES_EVENTS,
                "its window is not showing, so no click can reach it")
        }
        return scene
    }

    /**
     * Fails the check if a showing [PopupWindow] other than [window] and its
     * owners contains [point]
     *
     * A popup is its own [Scene], so the target scene's hit-test never meets it
     */
    private fun checkNotCoveredByPopup(node: Node, window: Window, point: Point2D) {
        val covering = findCoveringPopup(window, point)
        if (covering != null) {
            fail(node, NodeCondition.RECEIVES_EVENTS,
                "a click at ${formatPoint(point)} would land on ${describePopup(covering)}, which is showing over it")
        }
    }

    /**
     * States why [node] receives nothing at [point] once it is known that the
     * hit-test result [hit] is not the node or one of its descendants
     */
    private fun failHitTarget(node: Node, point: Point2D, hit: Node?): Nothing {
        val local = node.screenToLocal(point)

        // The reasons are tried from the most basic outward, so the message names the first cause
        // a reader would fix; the point outside the node is the plainest.
        if (local == null || node.boundsInLocal.contains(local).not()) {
            fail(node, NodeCondition.RECEIVES_EVENTS,
                "the point ${formatPoint(point)} lies outside its screen bounds ${formatBounds(PulseBounds.nodeBounds(node))}")
        }
        // a mouse-transparent node lets clicks through
        ancestors(node).firstOrNull { it.isMouseTransparent }?.let {
            fail(node, NodeCondition.RECEIVES_EVENTS,
                "${describeRelativeTo(it, node)} is mouse-transparent (mouseTransparent = true), so a click falls through it to whatever lies behind")
        }
        // a disabled node receives no click
        ancestors(node).firstOrNull { it.isDisable }?.let {
            fail(node, NodeCondition.RECEIVES_EVENTS,
                "${describeRelativeTo(it, node)} is disabled (disable = true), and a disabled node receives no click")
        }
        // an ancestor whose bounds do not hold the point clips the node there
        parentsOf(node).firstOrNull { isPointInBounds(it, point).not() }?.let {
            fail(node, NodeCondition.RECEIVES_EVENTS,
                "it is clipped out of view by ${describeNode(it)}, so a click at ${formatPoint(point)} reaches nothing of it; scroll it into view first")
        }
        if (hit == null) {
            fail(node, NodeCondition.RECEIVES_EVENTS,
                "nothing in its scene is under the point ${formatPoint(point)}")
        }
        // The hit is an ancestor only when the node itself was passed over, which hitTestNode does
        // for a parent that picks by shape and paints nothing at the point.
        if (hasAncestor(node, hit)) {
            fail(node, NodeCondition.RECEIVES_EVENTS,
                "a click at ${formatPoint(point)} falls through it to its ancestor ${describeNode(hit)}: it is picked by its shape " +
                        "(pickOnBounds = false) and nothing of it is painted there")
        }
        fail(node, NodeCondition.RECEIVES_EVENTS,
            "a click at ${formatPoint(point)} would land on ${describeNode(hit)}, which covers it")
    }

    /**
     * The last-listed showing [PopupWindow] other than [window] and its
     * owners whose bounds contain [point], or `null`
     */
    private fun findCoveringPopup(window: Window, point: Point2D): PopupWindow? {
        val owners = ownerWindows(window)
        return popupSource.showingWindows()
            .filterIsInstance<PopupWindow>()
            .lastOrNull { it != window && it !in owners && PulseBounds.windowBounds(it).contains(point) }
    }

    /**
     * The topmost node in [node]'s subtree that receives a click at the screen
     * point [point], or `null`
     *
     * Children are searched from the last, topmost one down
     */
    private fun hitTestNode(node: Node, point: Point2D): Node? {
        // a hidden, disabled or mouse-transparent node takes no click, nor does its subtree
        if (node.isVisible.not() || node.isDisable || node.isMouseTransparent) {
            return null
        }
        val local = node.screenToLocal(point) ?: return null
        if (node.boundsInLocal.contains(local).not()) {
            return null
        }
        if (node is Parent) {
            val children = node.childrenUnmodifiable
            // Later children paint above earlier ones, so the first hit met walking backward is
            // the topmost.
            for (i in children.indices.reversed()) {
                hitTestNode(children[i], point)?.let { return it }
            }
        }
        // other parents are only picked themselves when they pick on bounds;
        // regions, web views and leaf nodes by their shape
        val picked = if (node is Parent &&
            node !is Region &&
            node !is WebView) {
            node.isPickOnBounds && node.contains(local)
        } else {
            node.contains(local)
        }
        return node.takeIf { picked }
    }

    private fun isPointInBounds(node: Node, point: Point2D): Boolean {
        val local = node.screenToLocal(point) ?: return false
        return node.boundsInLocal.contains(local)
    }

    /**
     * The owners of [window], nearest first, following the owner window of a
     * [PopupWindow] and the owner of a [Stage]
     */
    private fun ownerWindows(window: Window): Set<Window> {
        val owners = LinkedHashSet<Window>()
        var current: Window? = window

        while (current != null) {
            // The start window is not added to owners; only windows reached through an owner link
            // are.
            current = when (current) {
                is PopupWindow -> current.ownerWindow
                is Stage -> current.owner
                else -> null
            }
            current?.let { owners.add(it) }
        }
        return owners
    }

    private fun hasAncestor(node: Node, other: Node?): Boolean =
        ancestors(node).any { it == other }

    private fun boundsAlmostEqual(a: Bounds, b: Bounds, tolerance: Double): Boolean {
        return abs(a.minX - b.minX) <= tolerance &&
                abs(a.minY - b.minY) <= tolerance &&
                abs(a.width - b.width) <= tolerance &&
                abs(a.height - b.height) <= tolerance
    }

    private fun fail(node: Node, condition: NodeCondition, reason: String): Nothing {
        val message = "${describeNode(node)} fails the ${condition.name} check: $reason"
        val payload = NotActionable(
            check = condition.name,
            path = selectorOf(node),
            detail = reason
        )
        // The human message and the JSON payload carry the same reason text, so both describe one
        // failure.
        throw DetailedException(message, JsonEncoder.encode(
            NotActionable.serializer(),
            payload
        ))
    }

    private fun describeRelativeTo(node: Node, other: Node): String =
        if (node == other) "it" else "its ancestor ${describeNode(node)}"

    private fun describeNode(node: Node): String {
        val className = describeClass(node)
        val selector = selectorOf(node)

        // style classes are only shown for a node without an id
        val classes = if (node.id.isNullOrBlank() && node.styleClass.isNotEmpty()) {
            " (${node.styleClass.joinToString(" ")})"
        } else {
            ""
        }

        return if (selector.isEmpty()) {
            "the $className$classes with no id"
        } else if (node.id.isNullOrBlank()) {
            "the $className$classes inside $selector"
        } else {
            "the $className $selector"
        }
    }

    /**
     * Describes [window] by its class, id, owner node, position and size
     */
    private fun describePopup(window: PopupWindow): String {
        val cls = findNamedClass(window)
        val className = ClassNames.nameOf(cls)
        // Avoids a doubled word such as "ContextMenuPopup popup" when the class name already ends
        // in Popup.
        val kind = if (cls.simpleName.endsWith("Popup")) className else "$className popup"
        val id = popupSource.windowId(window)
        val idPart = if (id.isNullOrBlank()) "" else " #$id"
        val ownerId = window.ownerNode?.id
        val ownerPart = if (ownerId.isNullOrBlank()) "" else " opened on #$ownerId"
        return "the $kind$idPart$ownerPart at ${formatNumber(window.x)},${formatNumber(window.y)} " +
                "sized ${formatNumber(window.width)}x${formatNumber(window.height)}"
    }

    /**
     * The display name of the nearest named class of [o]
     */
    private fun describeClass(o: Any): String =
        ClassNames.nameOf(findNamedClass(o))

    /**
     * The nearest named class, climbing over anonymous and lambda classes
     */
    private fun findNamedClass(o: Any): Class<*> {
        var c: Class<*>? = o.javaClass
        while (c != null) {
            // Anonymous and lambda classes have an empty simple name; if no superclass has a name,
            // the runtime class is returned as is.
            if (c.simpleName.isNotEmpty()) {
                return c
            }
            c = c.superclass
        }
        return o.javaClass
    }

    private fun selectorOf(node: Node): String =
        NodeSource2(node).idPath()

    private fun ancestors(node: Node): Sequence<Node> =
        generateSequence(node, ::parentOf)

    private fun parentsOf(node: Node): Sequence<Node> =
        ancestors(node).drop(1)

    private fun parentOf(node: Node): Node? =
        node.getParent()

    private fun formatPoint(p: Point2D): String =
        "(${formatNumber(p.x)}, ${formatNumber(p.y)})"

    private fun formatBounds(bounds: Bounds?): String {
        if (bounds == null) return "(none)"
        return "${formatNumber(bounds.width)}x${formatNumber(bounds.height)} " +
                "at ${formatNumber(bounds.minX)},${formatNumber(bounds.minY)}"
    }

    private fun formatNumber(d: Double) =
        if (d == Math.rint(d)) d.toLong().toString() else String.format(Locale.ROOT, "%.1f", d)
}
