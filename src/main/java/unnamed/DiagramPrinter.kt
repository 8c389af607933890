package unnamed

import javafx.scene.SnapshotParameters
import javafx.scene.canvas.Canvas
import javafx.scene.image.WritableImage
import javafx.scene.transform.Transform
import kotlin.math.round
import kotlin.math.sqrt

object DiagramPrinter {

    /**
     * Reads a stored preference, passing -1.0 as the default value.
     */
    val pagePrintableWidth: Double
        get() = PreferenceStore2.getDouble("PagePrintableWidth2", -1.0)

    /**
     * Reads a stored preference, passing -1.0 as the default value.
     */
    val pagePrintableHeight: Double
        get() = PreferenceStore2.getDouble("PagePrintableHeight2", -1.0)

    // Largest scale that keeps the snapshot within the total pixel and per-side size limits, capped at 4x
    private fun computePixelScale(canvas: Canvas): Double =
        listOf<Double>(
            4.0,
            sqrt(128_000_000.0 / (canvas.width * canvas.height)),
            16_000 / canvas.width,
            16_000 / canvas.height
        ).min()

    /**
     * Tries snapshots at shrinking scales until one returns an image, and returns null if every
     * attempt returns null or throws.
     */
    fun snapshotWithRetry(canvas: Canvas): WritableImage? {
        var image: WritableImage? = null
        // For a 1000x800 canvas the limits are 4, about 12.6, 16 and 20, so the scale starts at
        // 4.0.
        var pixelScale = computePixelScale(canvas)

        do {
            try {
                image = takeSnapshot(canvas, pixelScale)
                if (image != null) {
                    logger().info {
                        "Printing at pixelScale=$pixelScale -> " +
                            "${round(pixelScale * canvas.width).toInt()}x${round(pixelScale * canvas.height).toInt()}"
                    }
                    break
                }
            } catch (t: Throwable) {
                logger().error(t) { "Error printing diagram with scale $pixelScale" }
            }
            // A failed attempt cuts the scale by a quarter, such as 4.0 to 3.0 to 2.25, and the
            // loop stops once the scale falls to 0.1 or less.
            pixelScale *= 0.75
        } while (pixelScale > 0.1)

        return image
    }

    /**
     * The image size and the scale transform use the same factor, so the scaled drawing fills the
     * whole image.
     */
    private fun takeSnapshot(canvas: Canvas, pixelScale: Double): WritableImage? {
        val image = WritableImage(
            round(pixelScale * canvas.width).toInt(),
            round(pixelScale * canvas.height).toInt()
        )
        val spa = SnapshotParameters().apply {
            transform = Transform.scale(pixelScale, pixelScale)
        }
        return canvas.snapshot(spa, image)
    }
}
