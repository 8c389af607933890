/*
 * Checks that the GIF ScreenshotRecorder builds from one gradient frame carries, as its 256-entry
 * colour table, the same colormap NeuQuant builds from that frame's RGB bytes.
 */
package unnamed

import java.awt.image.BufferedImage
import java.awt.image.IndexColorModel
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlin.test.Test
import kotlin.test.assertEquals

/** The support dialog's errors.gif takes each frame's 256 colours from NeuQuant. */
class ErrorsGifPaletteTest {
    @Test
    fun framesUseTheNeuQuantPalette() {
        val frame = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        // Red is x*4, green y*4 and blue (x+y)*2, so each channel stays within 0..252 and none
        // spills into the next.
        for (y in 0 until 64) for (x in 0 until 64) frame.setRGB(x, y, (x * 4 shl 16) or (y * 4 shl 8) or ((x + y) * 2))
        // Resetting before and after keeps frames from other tests out of this GIF and this frame
        // out of theirs.
        ScreenshotRecorder.reset()
        ScreenshotRecorder.addFrame(frame)
        val gif = ScreenshotRecorder.finish()
        ScreenshotRecorder.reset()

        val argb = frame.getRGB(0, 0, 64, 64, null, 0, 64)
        val rgb = ByteArray(argb.size * 3)
        argb.forEachIndexed { i, c -> rgb[3 * i] = (c shr 16).toByte(); rgb[3 * i + 1] = (c shr 8).toByte(); rgb[3 * i + 2] = c.toByte() }
        val expected = NeuQuant(rgb, rgb.size, 10).buildColormap()
        val model = ImageIO.read(ByteArrayInputStream(gif)).colorModel as IndexColorModel
        val written = (0 until 256).flatMap { listOf(model.getRed(it), model.getGreen(it), model.getBlue(it)) }
        // Colormap bytes are signed, so masking with 0xff brings them into the 0..255 range the
        // colour model returns.
        assertEquals(expected.map { it.toInt() and 0xff }, written)
    }
}
