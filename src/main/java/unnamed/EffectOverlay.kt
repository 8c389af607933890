/*
 * Draws screen-recording effects (key badges, outlines, click ripples, dimming masks and captions)
 * as JavaFX nodes placed in the covered area's own coordinates, then blends them into raw frame
 * bytes. For each frame, updateEffects must run before renderFrame: it keeps one view per effect
 * count, builds missing views through createView, pushes each effect's progress into its view and
 * reorders the root group. renderFrame then has each view blend its drawing into the bytes in list
 * order. Most views snapshot their node once through an EffectPlayer, while ripples are rasterized
 * and caption cards snapshotted again for every frame.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.video.effect.CaptionStyle
import com.alravia.dbschema.ai.mcp.puppet.video.effect.HighlightStyle
import javafx.scene.Group
import javafx.scene.Node
import javafx.scene.effect.BlurType
import javafx.scene.effect.ColorAdjust
import javafx.scene.effect.DropShadow
import javafx.scene.effect.GaussianBlur
import javafx.scene.effect.Shadow
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.paint.Color
import javafx.scene.shape.Circle
import javafx.scene.shape.Rectangle
import javafx.scene.shape.Shape
import javafx.scene.text.Font
import javafx.scene.text.FontWeight
import javafx.scene.text.Text
import javafx.scene.text.TextAlignment
import javafx.scene.text.TextBoundsType

/**
 * The bounds give the screen origin and size of the covered area, width and height size every
 * snapshotter and rasterizer, and image becomes the blurred backdrop of caption cards.
 */
class EffectOverlay(
    /** Area the overlay covers, in screen coordinates */
    private val bounds: ScreenBounds,
    private val image: Image,
    private val width: Double,
    private val height: Double,
) {

    val root = Group()
    /**
     * Keyed by effect count, so a view and its snapshot live only as long as every update still
     * lists an effect with that count.
     */
    private val viewCache = mutableMapOf<Long, EffectView>()
    /**
     * Views in the order of the last update, which is also the blending order, so later effects
     * are drawn over earlier ones.
     */
    private var effects = emptyList<EffectView>()
    private val nodeRenderer = NodeSnapshotter(width, height)
    private val rippleRenderer = CoverageRasterizer(width, height)
    private var renderDepth = 0

    var hasCards = false
        private set

    /** Brings the views in line with the given effects, reusing the views of effects seen before */
    fun updateEffects(drawables: List<Progress>) {
        hasCards = drawables.any { it is CaptionEffect && it.style == CaptionStyle.CARD }
        // Stale views are dropped first. Example: cached counts {1,2} and an update with {2,3}
        // drops view 1, reuses view 2 and creates view 3. Duplicate counts in one list share a
        // single view.
        viewCache.keys.retainAll(drawables.mapTo(LinkedHashSet()) { it.count })
        effects = drawables.map { drawable ->
            viewCache.getOrPut(drawable.count) { createView(drawable) }.also { it.setProgress(drawable) }
        }
        val nodes = effects.map { it.node }
        // Equal lists mean the same nodes in the same order, so the group's children are replaced
        // only when that changes.
        if (root.children != nodes) {
            root.children.setAll(nodes)
        }
    }

    /**
     * With no effects from the last update, the bytes are left as they are.
     */
    fun renderFrame(bytes: ByteArray, size: FrameSize) {
        for (effect in effects) {
            effect.handleFrame(bytes, size)
        }
    }

    /** Snapshots the node at full opacity; its own opacity is restored afterwards */
    private fun renderNode(node: Node, size: FrameSize, renderer: NodeSnapshotter): OverlayBitmap? {
        val opacity = node.opacity
        // The snapshot is taken at full opacity because the effect's opacity is applied when the
        // bitmap is blended. Otherwise fading would be applied twice.
        node.opacity = 1.0
        try {
            renderDepth++
            return renderer.capture(node, size)
        } finally {
            node.opacity = opacity
        }
    }

    /**
     * Example: overlay at (100, 50) and target at (300, 200, 40×20) gives local (200, 150, 40×20).
     */
    private fun toLocal(bounds: ScreenBounds) = ScreenBounds(
        x = bounds.x - this.bounds.x,
        y = bounds.y - this.bounds.y,
        width = bounds.width,
        height = bounds.height,
    )

    private fun createGlowOutline(bounds: ScreenBounds): Node =
        createOutline(bounds).apply {
            effect = DropShadow(BlurType.GAUSSIAN, accentColor, 10.0, 0.0, 0.0, 0.0)
        }

    private fun createOutline(bounds: ScreenBounds): Shape = toLocal(bounds).run {
        // Pads the target by 4 on every side. A local 40×20 box at (200, 150) becomes 48×28 at
        // (196, 146).
        Rectangle(x - 4.0, y - 4.0, width + 8.0, height + 8.0).apply {
            arcWidth = 8.0
            arcHeight = 8.0
            fill = Color.TRANSPARENT
            stroke = accentColor
            strokeWidth = 2.0
        }
    }

    private fun createShadowOutline(bounds: ScreenBounds): Node =
        createOutline(bounds).apply {
            effect = Shadow(BlurType.GAUSSIAN, accentColor, 10.0)
        }

    private fun createDimMask(bounds: ScreenBounds): Node = toLocal(bounds).run {
        // The whole area minus the target rectangle, filled with 45% black, darkens everything
        // except the highlight.
        Shape.subtract(
            Rectangle(0.0, 0.0, this@EffectOverlay.bounds.width, this@EffectOverlay.bounds.height),
            Rectangle(x, y, width, height),
        ).also {
            it.fill = Color.rgb(0, 0, 0, 0.45)
        }
    }

    private fun createBadgeLabel(text: String) = createText(text, 22.0, FontWeight.BOLD).run {
        // The 16-point padding on each side matches createTextBox. The pill is centred
        // horizontally and its bottom sits 24 above the area's bottom edge.
        val boxWidth = layoutBounds.width + 32.0
        val pill = createTextBox(this, boxWidth)
        pill.layoutX = (this@EffectOverlay.bounds.width - boxWidth) / 2
        pill.layoutY = this@EffectOverlay.bounds.height - 24.0 - pill.layoutBounds.height
        pill
    }

    private fun createBarCaption(text: String) = createText(text, 20.0, FontWeight.NORMAL).run {
        // Example: an area 1000 wide gives 668. Wider text then wraps centred, and the box becomes
        // min(width, 668) + 32 = 700.
        val maxWidth = bounds.width * 0.7 - 32.0

        if (layoutBounds.width > maxWidth) {
            wrappingWidth = maxWidth
            textAlignment = TextAlignment.CENTER
        }
        val boxWidth = minOf(layoutBounds.width, maxWidth) + 32.0
        val pill = createTextBox(this, boxWidth)
        pill.layoutX = (bounds.width - boxWidth) / 2
        // The pill's bottom edge sits at five sixths of the area height.
        pill.layoutY = bounds.height * 0.8333333333333334 - pill.layoutBounds.height
        pill
    }

    private fun createCardCaption(title: String?, text: String?): Node {
        // The captured image, stretched to the area, is blurred first and then darkened, since the
        // blur is the colour adjustment's input.
        val backdrop = ImageView(image).apply {
            fitWidth = bounds.width
            fitHeight = bounds.height
            effect =
                ColorAdjust(0.0, 0.0, -0.45, 0.0).apply {
                    setInput(GaussianBlur(12.0))
                }
        }

        val textWidth = bounds.width * 0.7
        val lines = listOfNotNull(
            title?.let { createText(it, 36.0, FontWeight.BOLD) },
            text?.let { createText(it, 22.0, FontWeight.NORMAL) },
        )

        lines.forEach { line ->
            line.wrappingWidth = textWidth
            line.textAlignment = TextAlignment.CENTER
        }
        // Line heights plus a 16-point gap between lines. Example: a title 48 high and text 30
        // high gives 94. A single line has no gap.
        val blockHeight = lines.sumOf { it.layoutBounds.height } + 16.0 * (lines.size - 1)

        var y = (bounds.height - blockHeight) / 2

        lines.forEach { line ->
            line.layoutX = (bounds.width - textWidth) / 2
            // Subtracting minY puts the top of the line's logical bounds at y rather than its
            // baseline.
            line.layoutY = y - line.layoutBounds.minY
            y += line.layoutBounds.height + 16.0
        }

        return Group(listOf<Node>(backdrop) + lines)
    }

    /**
     * Logical bounds give heights based on the font line rather than the drawn glyphs, so boxes
     * and stacking stay even.
     */
    private fun createText(text: String, size: Double, weight: FontWeight) = Text(text).apply {
        font = Font.font(Font.getDefault().family, weight, size)
        fill = Color.WHITE
        boundsType = TextBoundsType.LOGICAL
    }

    /**
     * Wraps the text in a rounded box with 16 points of horizontal and 8 of vertical padding. Arcs
     * equal to the box height make fully round ends. The clip is in the text's own coordinates, so
     * anything beyond the box is cut.
     */
    private fun createTextBox(text: Text, boxWidth: Double): Group {
        val bar = text.layoutBounds
        val boxHeight = bar.height + 16.0

        val background = Rectangle(boxWidth, boxHeight, captionBackground).apply {
            arcWidth = boxHeight
            arcHeight = boxHeight
        }
        text.layoutX = 16.0 - bar.minX
        text.layoutY = 8.0 - bar.minY
        text.clip = Rectangle(bar.minX - 16.0, bar.minY - 8.0, boxWidth, boxHeight)
        return Group(background, text)
    }

    /**
     * Key and ripple views take their content from each setProgress call. The other views build
     * their node here from the first effect seen, so later bounds or text changes under the same
     * count are not shown.
     */
    private fun createView(d: Progress) = when (d) {
        is TextHighlight -> KeyView()
        is RippleHighlight -> RippleView()
        is RectangleHighlight -> when (d.style) {
            HighlightStyle.OUTLINE -> OutlineView(d.bounds)
            HighlightStyle.DIM_OTHERS -> NodeView(createDimMask(d.bounds))
        }
        is CaptionEffect -> when (d.style) {
            CaptionStyle.CARD -> CardView(createCardCaption(d.title, d.text))
            // Fails with IllegalStateException when a bar caption has null text.
            CaptionStyle.BAR -> NodeView(createBarCaption(checkNotNull(d.text) { "a bar caption came with no text, and a bar shows its text" }))
        }
    }

    /** Badge showing the text of a key highlight; the label is rebuilt only when the text changes */
    /**
     * Closed set of views, each exposing the JavaFX node that renders it: the node is brought up
     * to its effect's progress, and adds to a frame what the effect draws.
     */
    private sealed interface EffectView {
        val node: Node

        fun setProgress(d: Progress)

        fun handleFrame(bytes: ByteArray, size: FrameSize)
    }

    private inner class KeyView : EffectView {

        override val node = Group()
        private var lastKey: String? = null
        private val player = EffectPlayer(this@EffectOverlay)

        override fun setProgress(d: Progress) {
            // Views are cached per count, so a count that comes back as another effect type fails
            // here instead of being redrawn.
            check(d is TextHighlight) { "effect ${d.count} was drawn as a key badge and is now another kind" }

            if (d.text != lastKey) {
                node.children.setAll(createBadgeLabel(d.text))
                lastKey = d.text
                // The snapshot of the previous label no longer applies
                player.reset()
            }
            // This opacity is reused in handleFrame as the blend opacity.
            node.opacity = d.opacity
        }

        override fun handleFrame(bytes: ByteArray, size: FrameSize) {
            player.renderInto(node, node.opacity, bytes, size)
        }
    }

    /** Outline around highlighted bounds; a shadowed and a plain copy of it are blended into the frames */
    private inner class OutlineView(bounds: ScreenBounds) : EffectView {

        /**
         * The scene node carries a DropShadow glow. Frames instead get a separate Shadow copy and
         * a plain copy, each snapshotted once and blended at the node's opacity.
         */
        override val node = createGlowOutline(bounds)

        private val glow = createShadowOutline(bounds)
        private val line: Node = createOutline(bounds)
        private val glowPlayer = EffectPlayer(this@EffectOverlay)
        private val linePlayer = EffectPlayer(this@EffectOverlay)

        override fun setProgress(d: Progress) {
            node.opacity = d.opacity
        }

        override fun handleFrame(bytes: ByteArray, size: FrameSize) {
            glowPlayer.renderInto(glow, node.opacity, bytes, size)
            linePlayer.renderInto(line, node.opacity, bytes, size)
        }
    }

    /** Ring around a click point; drawn anew for every frame since its radius changes */
    private inner class RippleView : EffectView {

        private val circle = Circle().apply {
            fill = Color.TRANSPARENT
            stroke = accentColor
            strokeWidth = 3.0
        }
        override val node = circle

        override fun setProgress(d: Progress) {
            check(d is RippleHighlight) { "effect ${d.count} was drawn as a ripple and is now another kind" }
            circle.centerX = d.center.x - bounds.x
            circle.centerY = d.center.y - bounds.y
            circle.radius = d.radius
            circle.opacity = d.opacity
        }

        override fun handleFrame(bytes: ByteArray, size: FrameSize) {
            // The ring is drawn straight from centre, radius and stroke width for each frame. When
            // the rasterizer returns null, nothing is blended.
            rippleRenderer.drawShape(circle.centerX, circle.centerY, circle.radius, 3.0, accentColor, size)
                ?.blendOverAtOpacity(bytes, size, circle.opacity)
        }
    }

    /** A fixed node, snapshotted once and then blended into every frame */
    private inner class NodeView(override val node: Node) : EffectView {

        private val player = EffectPlayer(this@EffectOverlay)

        override fun setProgress(d: Progress) {
            node.opacity = d.opacity
        }

        override fun handleFrame(bytes: ByteArray, size: FrameSize) {
            player.renderInto(node, node.opacity, bytes, size)
        }
    }

    /** Renders a node on first use and blends that snapshot into every following frame */
    private class EffectPlayer(private val overlay: EffectOverlay) {

        /**
         * Kept apart from frame so that a node whose snapshot came back null is not captured again
         * on every frame.
         */
        private var rendered = false
        private var frame: OverlayBitmap? = null

        fun renderInto(node: Node, opacity: Double, bytes: ByteArray, size: FrameSize) {
            if (!rendered) {
                // Each player captures with its own new snapshotter.
                val renderer = NodeSnapshotter(overlay.width, overlay.height)
                frame = overlay.renderNode(node, size, renderer)
                rendered = true
            }
            frame?.blendOverAtOpacity(bytes, size, opacity)
        }

        /** Drops the snapshot so the next frame renders the node again */
        fun reset() {
            rendered = false
            frame = null
        }
    }

    /** Full-frame caption card, snapshotted anew for every frame */
    private inner class CardView(override val node: Node) : EffectView {

        override fun setProgress(d: Progress) {
            node.opacity = d.opacity
        }

        override fun handleFrame(bytes: ByteArray, size: FrameSize) {
            // Uses the overlay's shared snapshotter, capturing the card again for every frame.
            renderNode(node, size, nodeRenderer)?.blendOverAtOpacity(bytes, size, node.opacity)
        }
    }

    companion object {
        /**
         * Shared stroke and glow colour of outlines and ripples.
         */
        val accentColor: Color = Color.web("#809dcd")
        private val captionBackground: Color = Color.rgb(24, 24, 24, 0.85)
    }
}
