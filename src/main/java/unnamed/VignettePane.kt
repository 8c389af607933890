package unnamed

import javafx.scene.Node
import javafx.scene.layout.Pane
import javafx.scene.shape.Circle
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin

/** A mouse-transparent grid of small dots spaced at [cellSize]. Each dot's position is projected
 * onto the direction given by [angleDegrees] and normalized to the pane; its opacity falls linearly
 * from 1 at [fadeStart] to 0 at [fadeEnd]. Dots with no opacity are left out.
 *
 * The grid is rebuilt whenever the pane is resized. */
class VignettePane(
    private val cellSize: Double,
    private val angleDegrees: Double,
    private val fadeStart: Double,
    private val fadeEnd: Double,
    private val styleClass: String
) : Pane() {

    /**
     * Negative start values never equal a real size, so the first layout always builds the dots.
     */
    private var lastWidth = -1.0
    private var lastHeight = -1.0

    init {
        isMouseTransparent = true
        minWidth = 0.0
        minHeight = 0.0 }

    override fun layoutChildren() {
        // Rebuilds only on a size change, since layoutChildren can run often without one.
        if (width != lastWidth || height != lastHeight) {
            lastWidth = width
            lastHeight = height
            children.setAll(buildDots()) } }

    private fun buildDots(): List<Node> {
        val radians = Math.toRadians(angleDegrees)
        val dx = sin(radians)
        val dy = -cos(radians)
        // The pane's extent along the direction; dividing by it and adding 0.5 maps projections
        // into 0..1.
        val projectedSpan = abs(width * dx) + abs(height * dy)
        // A zero-size pane would divide by zero below, so it gets no dots.
        if (projectedSpan <= 0.0) return emptyList()
        val result = mutableListOf<Node>()
        val columns = floor(width / cellSize).toInt()
        val rows = floor(height / cellSize).toInt()
        // Inclusive ranges add one more column and row, covering the partial cell at the right and
        // bottom edges.
        for (column in 0..columns) {
            for (row in 0..rows) {
                val x = column * cellSize + cellSize / 2
                val y = row * cellSize + cellSize / 2
                val projection = ((x - width / 2) * dx + (y - height / 2) * dy) / projectedSpan + 0.5
                // Example: fadeStart 0.2, fadeEnd 0.8, projection 0.5 gives opacity 0.5; fadeStart
                // equal to fadeEnd divides by zero.
                val opacity = ((fadeEnd - projection) / (fadeEnd - fadeStart)).coerceIn(0.0, 1.0)
                if (opacity > 0.0) {
                    result += Circle(x, y, 1.0).addStyleClasses(styleClass).also { it.opacity = opacity } } } }
        return result }

    companion object VignetteCompanion }
