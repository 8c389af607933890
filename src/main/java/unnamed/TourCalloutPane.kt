/*
 * Sizes a tour image to fit its width and places callout cards in rows around it, with dots and
 * connector lines for anchored cards. computeLayout is a pure sizing pass shared by
 * computePrefHeight and layoutChildren, so the height reported for a width matches the positions
 * later applied at that width. The constructor builds the line and dot nodes once, and each layout
 * pass only moves and resizes them. The horizontal content bias makes the parent ask for a width
 * before the height, because card wrapping and image size depend on it.
 */
package unnamed

import javafx.geometry.Orientation
import javafx.scene.Node
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.shape.Line
import kotlin.math.max
import kotlin.math.min

/**
 * Lays out a tour image plus its callout cards: callouts anchored in the upper half of the image fill a row above the
 * image, all other callouts fill a row below it. Every callout with an anchor draws a dot on the image at its anchor
 * point, plus a line from its card to that dot (cards with no anchor draw no dot and no line).
 */
class TourCalloutPane(image: Image, scale: Int, items: List<CalloutItem>) : Region() {
    companion object {
        private const val DIALOG_MAX_IMAGE_HEIGHT = 330.0
        private const val LAYOUT_GAP = 12.0
        private const val LAYOUT_VGAP = 18.0
    }

    private val items = items
    /**
     * Display size in layout units: the image's pixel size divided by scale, for example 1600x1200
     * at scale 2 gives 800x600.
     */
    private val scaledWidth = image.width / scale
    private val scaledHeight = image.height / scale
    private val imageView = ImageView(image)
    private val imageBox = StackPane(imageView).addStyleClasses("tour-image-box")
    /**
     * Keyed by item identity, since CalloutItem is not a data class; only anchored items get
     * entries.
     */
    private val lines = mutableMapOf<CalloutItem, Line>()
    private val dots = mutableMapOf<CalloutItem, Region>()

    init {
        styleClass += "tour-callouts"
        imageView.isPreserveRatio = true
        imageView.isSmooth = true
        // Children added later paint on top, so lines and dots cover the image and cards cover
        // their lines.
        children += imageBox
        items.forEachIndexed { index, item ->
            if (item.anchor != null) {
                // Mouse-transparent so the line and dot never take hover events away from the
                // cards.
                lines[item] = Line().addStyleClasses("tour-callout-line").also { it.isMouseTransparent = true }
                dots[item] = Region().addStyleClasses("tour-callout-dot").also {
                    // Numbered by position in the full item list, so an unanchored item leaves a
                    // gap in the ids.
                    it.id = "tour-dot-${index + 1}"
                    it.isMouseTransparent = true
                }
                children.addAll(lines.getValue(item), dots.getValue(item))
            }
        }
        items.forEach {
            children += it.node
            installHoverHandlers(it)
        }
    }

    override fun getContentBias() = Orientation.HORIZONTAL

    override fun computePrefWidth(height: Double): Double {
        val imageBoxInsets = imageBox.insets
        return snappedLeftInset() + imageBoxInsets.left + scaledWidth + imageBoxInsets.right + snappedRightInset()
    }

    /**
     * Matches the 200px floor that computeLayout applies to the image width.
     */
    override fun computeMinWidth(height: Double) = snappedLeftInset() + 200.0 + snappedRightInset()

    override fun computePrefHeight(width: Double): Double {
        // A negative width means none is known yet, so the preferred width's content area is used
        // instead.
        val contentWidth =
            if (width < 0) computePrefWidth(-1.0) - snappedLeftInset() - snappedRightInset()
            else width - snappedLeftInset() - snappedRightInset()
        val layout = computeLayout(contentWidth)
        return snappedTopInset() + layout.totalHeight + snappedBottomInset()
    }

    /**
     * Min height equals pref height, so the parent cannot squeeze the pane below the space its
     * card rows need.
     */
    override fun computeMinHeight(width: Double) = computePrefHeight(width)

    override fun layoutChildren() {
        val leftInset = snappedLeftInset()
        val topInset = snappedTopInset()
        val contentWidth = width - leftInset - snappedRightInset()
        val layout = computeLayout(contentWidth)
        imageView.fitWidth = layout.imageWidth
        imageView.fitHeight = layout.imageHeight
        imageBox.resizeRelocate(
            leftInset + layout.imageX, topInset + layout.imageY, layout.imageBoxWidth, layout.imageBoxHeight,
        )
        // The image's own top-left corner inside the box's padding; anchor points are relative to it.
        val imageBoxInsets = imageBox.insets
        val innerCornerX = leftInset + layout.imageX + imageBoxInsets.left
        val innerCornerY = topInset + layout.imageY + imageBoxInsets.top

        items.forEach { item ->
            val slot = layout.slots.getValue(item)
            val cardHeight = layout.cardHeights.getValue(item)
            val itemPointsUp = pointsUp(item)
            // Cards above the image are bottom-aligned to that row, e.g. row 80 and card 50 give y
            // = top + 30.
            val cardY = if (itemPointsUp) topInset + layout.aboveRowHeight - cardHeight else topInset + layout.belowRowY
            item.node.resizeRelocate(leftInset + slot.minX, cardY, slot.width, cardHeight)
            // Unanchored items have no dot or line, so they stop after their card is placed.
            val anchor = item.anchor ?: return@forEach
            val anchorX = innerCornerX + layout.imageWidth * anchor.xPercent / 100.0
            val anchorY = innerCornerY + layout.imageHeight * anchor.yPercent / 100.0
            val dot = dots.getValue(item)
            val dotW = dot.prefWidth(-1.0)
            val dotH = dot.prefHeight(-1.0)
            dot.resizeRelocate(anchorX - dotW / 2, anchorY - dotH / 2, dotW, dotH)

            lines.getValue(item).apply {
                // Keep the line's start within the card, away from its corners.
                val edgeMargin = min(14.0, slot.width / 2)
                startX = anchorX.coerceIn(leftInset + slot.minX + edgeMargin, leftInset + slot.maxX - edgeMargin)
                // Lines leave the bottom edge of cards above the image and the top edge of cards
                // below it.
                startY = if (itemPointsUp) cardY + cardHeight else cardY
                endX = anchorX
                endY = anchorY
            }
        }
    }

    private fun computeLayout(contentWidth: Double): CalloutLayout {
        val imageBoxInsets = imageBox.insets
        val imageBoxHPadding = imageBoxInsets.left + imageBoxInsets.right
        val imageBoxVPadding = imageBoxInsets.top + imageBoxInsets.bottom
        // The image width is limited by the scaled image size, the available width (at least 200px) and the
        // maximum image height.
        val imageWidth = minOf(
            scaledWidth,
            (contentWidth - imageBoxHPadding).coerceAtLeast(200.0),
            DIALOG_MAX_IMAGE_HEIGHT * scaledWidth / scaledHeight,
        )
        val imageHeight = imageWidth * scaledHeight / scaledWidth
        val boxWidth = imageWidth + imageBoxHPadding
        val boxHeight = imageHeight + imageBoxVPadding
        val imageX = ((contentWidth - boxWidth) / 2).coerceAtLeast(0.0)
        // Rows are never narrower than the image box, even when the content area is.
        val rowWidth = max(contentWidth, boxWidth)

        val slots = mutableMapOf<CalloutItem, CalloutSlot>()
        val cardHeights = mutableMapOf<CalloutItem, Double>()

        val itemsBySide = items.groupBy { pointsUp(it) }
        var aboveHeight = 0.0
        var belowHeight = 0.0
        for (above in listOf(true, false)) {
            val sideItems = itemsBySide[above] ?: emptyList()
            val anchorXs = sideItems.map { item ->
                val anchor = item.anchor
                // Unanchored cards ask for the row's right end as their anchor position.
                if (anchor == null) rowWidth else imageX + imageBoxInsets.left + imageWidth * anchor.xPercent / 100.0
            }
            // Card widths are capped at 300 before placement.
            val widths = sideItems.map { min(it.node.prefWidth(-1.0), 300.0) }
            val placements = layoutCallouts(anchorXs, widths, rowWidth, LAYOUT_GAP)
            var rowHeight = 0.0
            sideItems.forEachIndexed { index, item ->
                val placement = placements[index]
                // Height is taken at the placed width, since a narrower slot can make the card
                // taller.
                val cardHeight = item.node.prefHeight(placement.width)
                slots[item] = placement
                cardHeights[item] = cardHeight
                rowHeight = max(rowHeight, cardHeight)
            }
            if (above) {
                aboveHeight = rowHeight
            } else {
                belowHeight = rowHeight
            }
        }
        // Without an above row the image starts at the top with no gap.
        val imageBoxY = if (aboveHeight > 0.0) aboveHeight + LAYOUT_VGAP else 0.0
        val belowRowY = imageBoxY + boxHeight + LAYOUT_VGAP
        // The below-row gap only counts when that row holds a card with nonzero height.
        val totalHeight = if (belowHeight > 0.0) belowRowY + belowHeight else imageBoxY + boxHeight
        return CalloutLayout(
            imageWidth, imageHeight, imageX, imageBoxY, boxWidth, boxHeight,
            aboveHeight, belowRowY, totalHeight, slots, cardHeights,
        )
    }

    // Callouts anchored in the upper half of the image are placed above it.
    private fun pointsUp(item: CalloutItem): Boolean {
        // Unanchored callouts always go below; yPercent 49.9 goes above, exactly 50 goes below.
        val anchor = item.anchor ?: return false
        return anchor.yPercent < 50.0
    }

    private fun installHoverHandlers(item: CalloutItem) {
        // listOfNotNull drops the missing line and dot of unanchored items.
        val related = listOfNotNull<Node>(item.node, lines[item], dots[item])
        item.node.setOnMouseEntered(CalloutHighlightOnHandler(related))
        item.node.setOnMouseExited(CalloutHighlightOffHandler(related))
    }
}
