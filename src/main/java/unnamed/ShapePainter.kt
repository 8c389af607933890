/*
 * Renders every cursor shape, unpressed and pressed, to a bitmap on the first lookup by
 * reconfiguring one preview view and snapshotting its group, then serves later lookups from that
 * map.
 */
package unnamed

class ShapePainter(private val scale: Double, private val size: Double, private val padding: Double) {

    /**
     * The map is built on first access without locking.
     */
    private val images: Map<CursorLook, OverlayBitmap> by lazy(LazyThreadSafetyMode.NONE) { createImages() }

    fun imageFor(shape: CursorType, pressed: Boolean): OverlayBitmap = images.getValue(CursorLook(shape, pressed))

    private fun createImages(): Map<CursorLook, OverlayBitmap> {
        val view = OverlayView.buildPreview(scale)
        val result = LinkedHashMap<CursorLook, OverlayBitmap>()
        for (shape in CursorType.entries) {
            for (pressed in listOf(false, true)) {
                view.showShape(shape)
                view.setScaled(pressed)
                // The shared view keeps its last shape and scale, so both are set again before
                // each capture; a null capture aborts the whole build.
                result[CursorLook(shape, pressed)] = NodeSnapshotter(size, padding).capture(view.group, null)
                    ?: error("the drawn cursor rendered nothing as $shape with pressed = $pressed")
            }
        }
        return result
    }

}

/** Which shape the cursor takes and whether a press is drawn, a distinct look the cache has a bitmap for. */
private data class CursorLook(val shape: CursorType, val pressed: Boolean) {
    override fun toString(): String = "Look(shape=$shape, pressed=$pressed)"
}
