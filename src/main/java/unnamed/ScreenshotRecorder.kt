/*
 * Records up to 15 snapshots of a JavaFX scene or node as frames of an animated GIF kept in
 * memory. captureNode scales the node into a 1280×720 image, stamps the frame number on it and
 * passes it to addFrame. addFrame starts a fresh encoder on the first frame. finish returns the
 * bytes written so far, and reset clears them and the count for a new recording.
 */
package unnamed

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javafx.embed.swing.SwingFXUtils
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.SnapshotParameters
import javafx.scene.image.WritableImage
import javafx.scene.transform.Transform
import kotlin.jvm.JvmStatic
import kotlin.math.min

object ScreenshotRecorder {
    private val buffer = ByteArrayOutputStream()
    private var encoder = GifEncoder()
    private var frameCount = 0

    @JvmStatic
    fun captureScene(scene: Scene?) {
        if (scene != null)
            captureNode(scene.root)
    }

    fun captureNode(node: Node?) {
        if (node != null && frameCount < 15) {
            try {
                // The scale fits the node inside 1280×720 and keeps its aspect ratio; the +1
                // avoids dividing by zero for an empty node. For example, a 639×359 node gives
                // min(1280/640, 720/360) = 2.0.
                val scale = min(1280.0 / (1 + node.boundsInLocal.width), 720.0 / (1 + node.boundsInLocal.height))
                val image = WritableImage(1280, 720)
                val parameters = SnapshotParameters().apply {
                    this.transform = Transform.scale(scale, scale)
                }
                val image2 = SwingFXUtils.fromFXImage(node.snapshot(parameters, image), null)
                image2.graphics.apply {
                    color = Color.GREEN
                    fillOval(775, 0, 20, 20)
                    color = Color.WHITE
                    drawString("$frameCount", 780, 12)
                }
                addFrame(image2)
            } catch (t: Throwable) {
                // frames that fail to render are skipped
            }
        }
    }

    @Synchronized
    fun addFrame(image: BufferedImage) {
        // A first frame, after start-up or reset, gets a new encoder writing into the shared
        // buffer, with 500 ms between frames.
        if (frameCount == 0) {
            encoder = GifEncoder()
            encoder.setOutput(buffer)
            encoder.setMaxDuration(2500)
            encoder.setFrameDelay(500)
        }
        encoder.addFrame(image)
        frameCount++
    }

    @Synchronized
    fun reset() {
        encoder.finish()
        buffer.reset()
        frameCount = 0
    }

    @Synchronized
    fun hasFrames() = buffer.size() > 0

    @Synchronized
    fun finish(): ByteArray {
        encoder.finish()
        return buffer.toByteArray()
    }

}
