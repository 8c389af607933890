package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.failure.Unsupported
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.DragTransferMode
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiDragArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiDragResult

import java.util.Locale

import kotlin.math.min

/**
 * The ui_drag tool: drags with the primary button from one address to another inside one window,
 * as a press-drag-release or as a platform drag-and-drop.
 */
class UiDragTool(

    val context: WindowService,
    override val sessionFactory: () -> CallWindowWatch,
    private val addressResolver: AddressResolver,
    private val nodePicker: ActionabilityChecker,
    override val paceSource: KeyCombinationParser,
    override val executor: ActionRunner,
    private val scroller: DiagramScroller,
    private val settings: SceneDragAndDropDriver,

    ) : ActingAction<UiDragArguments, UiDragResult> {

    /**
     * The tool name that callers use; the error messages repeat it as "ui_drag".
     */
    override val name = "ui_drag"

    /**
     * A drag moves or links things in the app, so it is reported as destructive.
     */
    override val isDestructive = true

    /**
     * The text callers read; every refusal and field it names is produced below, so change both
     * together.
     */
    override val description = buildString {

        append("Drags with the primary button from one address to another, in any address form. The source decides the kind: ")
        append("PLAIN, a press-drag-release, or DRAG_AND_DROP")
        append(", a platform drag-and-drop, as every diagram drag is (moving a table; a column onto another for a foreign key), ")
        append("and a tree row's, a History statement's or a CSV row's. ")
        append("modifiers are held for the whole drag and pick the mode that a drag-and-drop proposes, as the platform does: ")
        append("MOVE with none; COPY with CTRL and LINK with CTRL+SHIFT on Windows and Linux, COPY with ALT and LINK with ALT+META on macOS. ")
        append("The target settles on a mode that both sides take, and transferMode is the mode that the drop completed with. ")
        append("Both ends must be in one window. ")
        append("Files cannot be dropped from another application: ")
        append("Report a Bug takes them through "); append(Companion.attachmentLabel); append(". ")
        append("A covered, hidden, disabled or clipped end is NOT_ACTIONABLE")
        append(" before anything is pressed. ")

        append("A diagram element whose click point the pane does not show is scrolled into view first, both ends of one diagram together, ")
        append("and scrolledIntoView says so; two farther apart than the pane shows are refused. ")
        append("A drag-and-drop on an instance launched without --add-opens to JavaFX's drag internals is UNSUPPORTED. ")

        append("A drop that waits under a window it opened answers once the window shows, with windows.blockedOn set. ")
        append("Menu items and text positions are refused. ")
        append("Then waits up to 2000 ms for the app to go idle, and answers idle, the windows showing, and ")
        append("openedWindowTree for a window it opened; an alert's entry carries its message, up to 500 characters")
    }

    /**
     * Passed on as the pause before the settle starts; the description promises up to 2000 ms of
     * waiting for idle.
     */
    override val settleDelay = 2

    /**
     * Only an end given by id counts; a drag with neither end addressed by id does not match.
     */
    override fun hasTarget(arguments: UiDragArguments): Boolean =
        arguments.from.id != null || arguments.to.id != null


    /**
     * Order matters: resolve and scroll, check both ends, then press; nothing is pressed once a
     * check fails.
     */
    override fun perform(arguments: UiDragArguments, scope: CallWindowWatch): UiDragResult {
        val endpoints = resolveEndpoints(arguments)
        val source = endpoints.from
        val target = endpoints.to

        val point = source.center
        val targetPoint = target.center

        // Both ends are checked before anything is pressed
        nodePicker.check(source.node, point, unstableStates)
        // Each end is checked at its own click point, without STABLE, because a scroll may just
        // have moved them.
        nodePicker.check(target.node, targetPoint, unstableStates)

        // The node under the press point is the one that the drag grabs
        val sourceNode = source.findNodeAt(point, nodePicker)
        val root = sourceNode.scene.root
        // The shorter side of each end's bounds, handed to the gesture; a 40 by 12 row gives 12.
        val sourceMinSide = min(source.bounds.width, source.bounds.height)
        val targetMinSide = min(target.bounds.width, target.bounds.height)

        val gesture = DragGesture(
            source = sourceNode,
            start = point,
            end = targetPoint,
            durationMillis = sourceMinSide,
            speed = targetMinSide,
            picker = { dropPoint -> nodePicker.findHit(root, dropPoint) ?: root },
            allowedModes = (arguments.modifiers ?: emptyList()).toSet(),
        )
        // A platform drag that cannot start becomes UNSUPPORTED with the launch options it lacks;
        // any other failure is converted to an app error.
        val outcome = try {
            paceSource.drag(gesture, settings)
        } catch (error: PlatformDragException) {
            throw unsupportedDragAndDrop(error, source)
        } catch (error: Exception) {
            throw error.toAppError()
        }
        // Null when the drop completed with no mode, as a plain press-drag-release does.
        val transferMode = outcome.mode?.let { DragTransferMode.valueOf(it.name) }

        // Null rather than false when nothing was scrolled, so the field is left out of the
        // answer.
        val scrolledIntoView = endpoints.refreshed.trueOrNull()
        return UiDragResult(
            outcome.kind,
            transferMode,
            scrolledIntoView,
            scope.collectResult(),
        )
    }

    /** The answer when a window opened by the drop blocks it before it completes. */
    override fun perform(arguments: UiDragArguments, windows: WindowsChanged): UiDragResult =
        UiDragResult(
            kind = null,
            windows = windows,
        )

    /** Adds what the settle observed to the result of the drag. */
    override fun perform(result: UiDragResult, settle: SettleOutcome): UiDragResult =
        result.copy(
            windows = settle.windows,
            idle = settle.idle,
            pending = settle.pending,
            openedWindowTree = settle.openedWindowTree,
        )

    /**
     * Both values are computed once and shared by every call.
     */
    companion object {
        /** Report a Bug's link for adding an attachment, as the description and the errors name it. */
        private val attachmentLabel = toJson("technical-support addAttachment")

        /** The checks both ends pass before the press: every actionability check but [NodeCondition.STABLE]. */
        private val unstableStates: Set<NodeCondition> = ActionabilityChecker.nonEditableChecks - NodeCondition.STABLE
    }

    /**
     * The two resolved ends, together with whether they were resolved again after a diagram was
     * scrolled to show them.
     */
    private class DragEndpoints(
        val from: ClickTarget,
        val to: ClickTarget,
        val refreshed: Boolean,
    )

    /**
     * Resolves both ends, and resolves them again when a diagram had to be scrolled to show them.
     */
    private fun resolveEndpoints(arguments: UiDragArguments): DragEndpoints {

        /**
         * The target is resolved relative to the source, so the source is always resolved first.
         */
        val scorePass = resolveAddress(arguments.from, "from", null)
        val targetPass = resolveAddress(arguments.to, "to", referenceTarget = scorePass)
        checkSameWindow(scorePass, targetPass)

        /**
         * Without a scroll the first resolution stands; a scroll moves nodes on screen, so both
         * ends are then resolved again.
         */
        if (!needsScroll(scorePass, targetPass, arguments))
            return DragEndpoints(scorePass, targetPass, refreshed = false)

        /**
         * Resolved anew, not reused, because the earlier bounds date from before the scroll.
         */
        val winnerScored = resolveAddress(arguments.from, "from", null)

        return DragEndpoints(winnerScored, resolveAddress(arguments.to, "to", referenceTarget = winnerScored), refreshed = true)
    }

    /**
     * Resolves one end of the drag; [referenceTarget] is the end resolved before it, if any.
     */
    private fun resolveAddress(
        address: Address,
        role: String,
        referenceTarget: ClickTarget?,
    ): ClickTarget {
        val resolved = addressResolver.resolve(address, ChooserStep.ACT, referenceTarget)
        rejectUnclickable(resolved, role)
        // A resolved end must pass the stable checks before it is used; a failure throws before
        // anything is pressed.
        nodePicker.check(resolved.node, ClickTarget.centerOf(resolved.bounds), ActionabilityChecker.stableChecks)

        // Resolved again once the first resolution has passed the checks
        val election = addressResolver.resolve(address, ChooserStep.ACT, referenceTarget)
        // Only the second resolution is checked for a built header, and that resolution is the one
        // returned.
        rejectMissingHeader(election, role)
        return election
    }

    /**
     * Refuses a menu item and a position in a text editor, which a drag cannot aim at.
     */
    private fun rejectUnclickable(resolved: ClickTarget, role: String) {
        // Checked on the first resolution, so a menu item or text position is refused before the
        // stability check runs.
        when (resolved.anchor) {
            is MenuItemAnchor -> throw newToolError(
                "the $role of tool \"ui_drag\" names the menu item \"${resolved.label}\", and a menu is never clicked or dragged: " +
                    "on macOS the menu bar is the desktop's and outside the scene" +
                    "; invoke the item by its id with ui_invoke_action",
            )

            is RecordAnchor -> throw newToolError(
                "the $role of tool \"ui_drag\" names a position in the text editor \"${resolved.label}\", which a drag cannot aim at; a text address with a selection selects a range without a drag, as ui_type_text applies it",
            )

            else -> {}
        }
    }

    /**
     * Refuses a tab or a table column whose header has not been built, so nothing on screen can be dragged.
     */
    private fun rejectMissingHeader(resolved: ClickTarget, role: String) {
        when (val anchor = resolved.anchor) {
            is TabAnchor -> if (anchor.content == null)
                throw newToolError(
                    "the $role of tool \"ui_drag\" names the tab \"${resolved.label}\", and its pane has built no header for it, so there is nothing on screen to drag",
                )

            is TableColumnAnchor -> if (anchor.content == null)
                throw newToolError(
                    "the $role of tool \"ui_drag\" names the table column \"${resolved.label}\", and its view has built no header for it, so there is nothing on screen to drag",
                )

            else -> {}
        }
    }

    /**
     * Refuses two ends that lie in different windows, naming both windows.
     */
    private fun checkSameWindow(scorePass: ClickTarget, targetPass: ClickTarget) {
        // One scene stands for one window; ends in the same scene pass.
        if (scorePass.node.scene == targetPass.node.scene) return
        // Report a Bug adds files through its link, not by a drop
        val escape = if (targetPass.info.window == "technical-support") "; Report a Bug takes a file through its link for adding one, ${Companion.attachmentLabel}, which ui_click clicks" else ""
        throw newToolError(
            "tool \"ui_drag\" drags inside one window, and its from \"${scorePass.label}\" is in the window ${context.labelOf(scorePass.info)} while its to \"${targetPass.label}\" is in the window ${context.labelOf(targetPass.info)}: a drag-and-drop between windows is beyond what the puppet can make$escape",
        )
    }

    private fun needsScroll(
        scorePass: ClickTarget,
        targetPass: ClickTarget,
        arguments: UiDragArguments,
    ): Boolean {
        val scoreInDiagram = isDiagramElement(scorePass)
        val targetInDiagram = isDiagramElement(targetPass)

        if (!scoreInDiagram && !targetInDiagram) return false

        // When both ends are in the same diagram and both are targetable, one scroll must show
        // them together; scrolling each alone could push the other out.
        val winner: ModelAnchor? = scorePass.anchor as? ModelAnchor
        val victim: ModelAnchor? = targetPass.anchor as? ModelAnchor
        if (winner != null && victim != null && winner.source === victim.source
            && !winner.target.complete && !victim.target.complete
        ) {
            return scrollTogether(winner, victim, scorePass.label)
        }

        // Otherwise each diagram end is scrolled on its own terms; an end outside a diagram never
        // scrolls.
        val winnerDoesScroll = scoreInDiagram && scroller.needsScrollFor(scorePass, arguments.from)
        val victimDoesScroll = targetInDiagram && scroller.needsScrollFor(targetPass, arguments.to)

        return winnerDoesScroll || victimDoesScroll
    }

    /** Two positions in one diagram, one pane scroll between them. */
    private fun scrollTogether(winner: ModelAnchor, victim: ModelAnchor, diagram: String): Boolean {
        // Refused before any scroll when the two ends cannot show at once at the current zoom.
        if (!scroller.fitsInView(winner.source, winner.target, victim.target))
            throw farApartError(winner, victim, diagram)
        // The returned flag reports whether the pane actually moved.
        return scroller.scrollToPair(winner.source, diagram, winner.target, victim.target)
    }

    private fun farApartError(
        winner: ModelAnchor,
        victim: ModelAnchor,
        diagram: String,
    ): DetailedException {
        val first = describeElement(winner)
        val second = describeElement(victim)
        // Locale.ROOT keeps the decimal point whatever the default locale is; a zoom of 0.5 prints
        // "0.50".
        val zoom = "%.2f".format(Locale.ROOT, winner.source.zoom())
        return newToolError(
            "$first and $second of the diagram \"$diagram\" lie farther apart than the pane shows at zoom $zoom, so no scroll shows both and nothing was dragged; zoom the diagram out until both show, or move a table in steps whose ends show at once",
        )
    }

    /** Whether the end is a targetable diagram element that the scroll check applies to. */
    private fun isDiagramElement(resolvedTarget: ClickTarget): Boolean {
        val anchor = resolvedTarget.anchor as? ModelAnchor ?: return false
        // Only targetable elements whose click is blocked need the scroll check.
        return !anchor.target.complete && isClickBlocked(anchor)
    }

    private fun describeElement(anchor: ModelAnchor): String =
        "the ${anchor.target.element.name.lowercase()} \"${anchor.target.name}\""

    /**
     * The error for a drag-and-drop that this instance cannot start, with the launch options it lacks.
     */
    private fun unsupportedDragAndDrop(error: PlatformDragException, from: ClickTarget): DetailedException {
        // A plain drag is not offered as a fallback, because this source's DRAG_DETECTED handler
        // would start a platform drag-and-drop anyway.
        val message = "cannot perform a drag-and-drop on this instance: ${error.source.reason}; a plain drag would not reach \"${from.label}\", because its DRAG_DETECTED handler starts a platform drag-and-drop"
        val unsupported = Unsupported(
            launchOptions = error.source.hints.orEmpty(),
        )
        return DetailedException(message, JsonEncoder.encode(Unsupported.serializer(), unsupported))
    }

}
