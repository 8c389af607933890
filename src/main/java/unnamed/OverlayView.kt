package unnamed

import javafx.scene.Group
import javafx.scene.Node
import javafx.scene.effect.BlurType
import javafx.scene.effect.DropShadow
import javafx.scene.paint.Color
import javafx.scene.shape.SVGPath
import javafx.scene.shape.StrokeLineJoin
import javafx.scene.transform.Scale
import javafx.scene.transform.Transform
import unnamed.CursorType.ARROW
import unnamed.CursorType.HAND
import unnamed.CursorType.I_BEAM

/** Exactly one shape is visible at a time, and a press scales the group to 90 %. */
class OverlayView private constructor(private val images: Map<CursorType, Node>) {

    /**
     * All shapes live in one group so a single transform scales whichever one is visible.
     */
    val group: Group = Group(images.values.toList())

    /** A press draws the shape at 90 % of its size. */
    private val scale = Scale(0.9, 0.9)

    fun showShape(shape: CursorType) {
        // Each node's visibility is set, so switching shapes hides the one shown before.
        images.forEach { entry -> entry.value.isVisible = entry.key == shape }
    }

    fun setScaled(scaled: Boolean) {
        if (scaled) {
            // setAll rather than add, so pressing twice never stacks two 90 % scales.
            group.transforms.setAll(scale)
        } else {
            group.transforms.clear()
        }
    }

    companion object {

        /** Near-black outline shared by the drawn shapes. */
        private val outlineColor: Color = Color.rgb(32, 32, 32)

        /**
         * A new shadow per shape, so no effect instance is shared between nodes.
         */
        private fun createShadow(): DropShadow =
            DropShadow(BlurType.GAUSSIAN, Color.rgb(0, 0, 0, 0.35), 4.0, 0.0, 1.0, 2.0)

        private fun createPath(data: String, scale: Double): Node = SVGPath().apply {
            content = data
            fill = Color.WHITE
            stroke = outlineColor
            strokeWidth = 1.0
            strokeLineJoin = StrokeLineJoin.ROUND
            effect = createShadow()
            // The path data spans about 32 units, so a scale of size / 32 makes it size units
            // tall; a size of 64 doubles it.
            transforms.add(Transform.scale(scale / 32.0, scale / 32.0))
        }

        /**
         * The view starts on the arrow, so exactly one shape is visible before showShape is first
         * called.
         */
        fun buildPreview(size: Double): OverlayView = OverlayView(
            mapOf(
                // The arrow's tip is at the origin, where the pointer points, as the hand's finger is.
                ARROW to createPath("M0,0 L0,25 L6,19 L10,28 L14,26 L10,18 L18,18 Z", size),
                I_BEAM to createPath(
                    "M-4,-16 L4,-16 L4,-14 L1,-14 L1,14 L4,14 L4,16 L-4,16 L-4,14 L-1,14 L-1,-14 L-4,-14 Z",
                    size,
                ),
                HAND to createPath(
                    "M-3,0 C-3,-2 3,-2 3,0 L3,12 L7,12 C7,10 12,10 12,12 L12,13 C13,11 17,11 17,13 " +
                            "L17,15 C18,13 22,13 22,15 L22,24 C22,29 18,32 12,32 L2,32 C-2,32 -5,30 -7,27 " +
                            "L-13,19 C-15,16 -11,13 -9,15 L-3,20 Z",
                    size,
                ),
            ),
        ).apply { showShape(ARROW) }

    }

}
