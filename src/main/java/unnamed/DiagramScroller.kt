package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.diagram.model.TreeUnit

/**
 * Scrolls a diagram pane to the elements it shows, and checks that a scroll leaves the pane's
 * selection untouched.
 */
class DiagramScroller(
    private val layout: DiagramLocator,
    private val settle: () -> Unit,
    private val animator: DragGestureSender
) {
    /**
     * Scrolls so that [source]'s bounds are centred horizontally, with their top a sixth of the
     * viewport below its top edge, then locates [target] in the pane.
     */
    fun scrollToElement(
        pane: DiagramPane2,
        reason: String,
        target: ScreenElement,
        source: CaptureSource
    ): TargetFlag {
        // The destination comes from source's bounds, while the geometry returned below is for
        // target, located after the scroll.
        val scrolled = scrollAndVerify(
            pane,
            toViewport(pane, source.modelBounds),
            "the ${source.element.name.lowercase()} \"${source.unit.name}\"",
            reason
        )
        return TargetFlag(
            target = layout.locate(pane, target),
            flag = scrolled
        )
    }

    /** Whether the bounds spanning both sources fit in the viewport at the pane's zoom. */
    fun fitsInView(pane: DiagramPane2, source: CaptureSource, other: CaptureSource): Boolean {
        // Compared in screen pixels: diagram sizes times zoom against the viewport size.
        val span = unionBounds(source.modelBounds, other.modelBounds)
        val zoom = pane.zoom()
        val view = pane.visibleBounds()
        // Both axes must fit; a span exactly the viewport size still counts as fitting.
        return span.width * zoom <= view.width && span.height * zoom <= view.height
    }

    /**
     * Centres the bounds spanning [first] and [second] in the viewport.
     */
    fun scrollToPair(
        pane: DiagramPane2,
        reason: String,
        first: CaptureSource,
        second: CaptureSource
    ): Boolean {
        val span = unionBounds(first.modelBounds, second.modelBounds)
        val zoom = pane.zoom()
        val view = pane.visibleBounds()
        // The span's centre minus half the viewport puts it mid-view, e.g. centre x 400 at zoom
        // 0.5 with width 600 gives 200 - 300 = -100, clamped later by the scroll range.
        return scrollAndVerify(
            pane,
            Bounds2(
                toPixels(span.x + span.width / 2.0, zoom) - view.width / 2.0,
                toPixels(span.y + span.height / 2.0, zoom) - view.height / 2.0,
                view.width,
                view.height
            ),
            "the ${first.element.name.lowercase()} \"${first.unit.name}\" and the " +
                "${second.element.name.lowercase()} \"${second.unit.name}\"",
            reason
        )
    }

    /**
     * Moves the pane's scroll offset to [destination], clamped to the scroll ranges, and reports
     * whether it moved. Throws if the pane's selection changed meanwhile.
     */
    private fun scrollAndVerify(
        pane: DiagramPane2,
        destination: Bounds2,
        description: String,
        reason: String
    ): Boolean {
        // Taken as a set so a reorder of the same units is not counted as a change.
        val selectionBefore = pane.selection.items().filterIsInstance<TreeUnit>().toSet()
        val x0 = pane.scrollX()
        val y0 = pane.scrollY()
        // Each clamp happens before the drag so the gesture ends inside the scroll range and the
        // change check below compares reachable positions.
        animator.dragBetween(
            label = "the scroll of the diagram $reason to $description",
            from = DoublePoint2(x0, y0),
            to = DoublePoint2(
                destination.x.coerceIn(pane.scrollXRange()),
                destination.y.coerceIn(pane.scrollYRange())
            ),
            easing = Easing::ease
        ) { applyScrollPosition(pane, it) }
        // Let the pane finish reacting to the scroll before reading the selection and scroll
        // again.
        settle()

        val selectionAfter = pane.selection.items().filterIsInstance<TreeUnit>().toSet()
        if (selectionAfter != selectionBefore) {
            throw selectionChangedError(description, selectionBefore, selectionAfter)
        }

        // Reports false when clamping leaves the offset where it was, even when the destination
        // differed.
        return pane.scrollX() != x0 || pane.scrollY() != y0
    }

    /** The smallest bounds holding both [first] and [second]. */
    private fun unionBounds(first: Bounds2, second: Bounds2): Bounds2 {
        val minX = Math.min(first.x, second.x)
        val minY = Math.min(first.y, second.y)
        return Bounds2(
            minX,
            minY,
            Math.max(first.x + first.width, second.x + second.width) - minX,
            Math.max(first.y + first.height, second.y + second.height) - minY
        )
    }

    /**
     * When the anchor of [target] is a model anchor whose element does not wholly show and whose
     * click point lies outside the pane's canvas, scrolls to the element [address] names.
     * Returns whether the pane scrolled.
     */
    fun needsScrollFor(target: ClickTarget, address: Address): Boolean {
        val anchor = target.anchor as? ModelAnchor ?: return false
        if (!anchor.target.complete && isClickBlocked(anchor)) {
            // Any address that does not resolve to a diagram form gives false and no scroll.
            val form = address.resolve() as? DiagramFormAddress ?: return false
            return scrollToElement(anchor.source, target.label, form.element, anchor.target).flag
        }
        return false
    }

    /**
     * Top sits a sixth of the viewport down: for top y 300 at zoom 2 with height 600 the y offset
     * is 600 - 100 = 500.
     */
    private fun toViewport(pane: DiagramPane2, source: Bounds2): Bounds2 {
        val zoom = pane.zoom()
        val view = pane.visibleBounds()
        return Bounds2(
            toPixels(source.x + source.width / 2.0, zoom) - view.width / 2.0,
            toPixels(source.y, zoom) - view.height / 6.0,
            view.width,
            view.height
        )
    }

    /** Scales a diagram coordinate by the zoom, truncated to whole pixels. */
    private fun toPixels(value: Double, zoom: Double): Int = (value * zoom).toInt()

    /**
     * Both sets are listed by name in the message so the change can be traced.
     */
    private fun selectionChangedError(
        description: String,
        before: Set<TreeUnit>,
        after: Set<TreeUnit>
    ): ToolException = toolError(
        "the scroll to $description changed the pane's selection, from ${before.map { it.name }} to " +
            "${after.map { it.name }} \u2014 a scroll must leave the selection untouched"
    )

    /** Sets the pane's scroll position to [point]. */
    private fun applyScrollPosition(pane: DiagramPane2, point: DoublePoint2) {
        // X is set first and then Y, so the pane sees two separate updates for each step.
        pane.setScrollX(point.x)
        pane.setScrollY(point.y)
    }
}
