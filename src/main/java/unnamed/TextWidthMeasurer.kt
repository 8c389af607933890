package unnamed

import java.util.concurrent.locks.ReentrantLock
import javafx.scene.text.Font
import javafx.scene.text.Text

/**
 * Utility for measuring the pixel width of text in a specific `Font`.
 *
 * Access to the internal `Text` node is guarded by a `ReentrantLock`.
 *
 * @property font The JavaFX [Font] used to render the text.
 *
 * @constructor Constructs a new `TextWidthMeasurer` with the given `Font`.
 *
 * @see Text
 */
class TextWidthMeasurer(private val font: Font) {
    private val measureText: Text = Text()
    private val lock: ReentrantLock = ReentrantLock()

    init {
        this.measureText.font = font
    }

    /**
     * Measures the pixel width of the given `text`.
     *
     * @param text The string whose width will be measured. Must not be `null`.
     * @return The width in pixels.
     */
    fun getStringWidth(text: String): Double {
        // One Text node is shared, so setting text and reading its bounds must not interleave
        // between threads.
        lock.lock()
        try {
            measureText.text = text
            return measureText.boundsInLocal.width
        } finally {
            lock.unlock()
        }
    }
}
