package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.NotActionable
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint

/**
 * A point on the screen for the pointer to aim at, and the radius around it.
 */
class PointerRegion(
    val point: ScreenPoint,
    val radius: Double
)
{
    /**
     * Finds the region that the pointer reaches a target in.
     */
    companion object PointerRegionFactory
    {
        /**
         * The target's center, with a radius taken from its bounds.
         *
         * @throws DetailedException when the target lies outside its diagram's visible area
         */
        fun pointerRegionOf(target: ClickTarget): PointerRegion
        {
            // The center is read before the visibility check, though only returned once the check
            // passes.
            val center = target.center

            // Throws for a model element outside its diagram's visible area, so no pointer is
            // aimed at a spot that cannot take the click.
            checkVisible(target)

            // The radius is the smaller side of the bounds, e.g. 40 for a 120 by 40 target, so the
            // region stays within the narrow dimension.
            return PointerRegion(
                ScreenPoint(center.x, center.y),
                minOf(target.bounds.width, target.bounds.height)
            )
        }

        private fun checkVisible(target: ClickTarget)
        {
            // Only targets anchored to a model element are checked; any other anchor passes
            // unchecked.
            val anchor = target.anchor as? ModelAnchor ?: return

            if (!isClickBlocked(anchor))
                return

            val kind = anchor.target.kind.name.lowercase()
            val name = anchor.target.element.name
            val reason =
                "the $kind \"$name\" of the diagram ${target.label} lies outside the diagram's visible area; " +
                    "diagram_scroll_to scrolls it into view"

            // The message carries a NotActionable payload naming the RECEIVES_EVENTS check, so a
            // caller can tell this refusal apart from others.
            throw DetailedException(
                reason,
                JsonEncoder.encode(
                    NotActionable.serializer(),
                    NotActionable(check = "RECEIVES_EVENTS", path = target.label, detail = reason)
                )
            )
        }

        // a bare point gets a fixed radius
        fun pointerRegionAt(x: Double, y: Double): PointerRegion =
            PointerRegion(ScreenPoint(x, y), 8.0)
    }
}
