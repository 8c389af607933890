package unnamed

import java.awt.image.BufferedImage
import java.awt.image.IndexColorModel
import java.io.OutputStream
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageTypeSpecifier
import javax.imageio.metadata.IIOMetadataNode

/**
 * Writes the frames added to it as one looping animated GIF (through the JDK's ImageIO GIF writer)
 * to the output, on [finish]. Each frame shows for the frame delay, except that the whole animation
 * lasts at most the maximum duration: longer sequences get shorter delays.
 */
class GifEncoder {
    private var output: OutputStream? = null
    private var maxDurationMillis = Int.MAX_VALUE
    private var frameDelayMillis = 100
    private val frames = mutableListOf<BufferedImage>()
    private var finished = false

    fun setOutput(output: OutputStream) {
        this.output = output
    }

    fun setMaxDuration(millis: Int) {
        maxDurationMillis = millis
    }

    fun setFrameDelay(millis: Int) {
        frameDelayMillis = millis
    }

    fun addFrame(image: BufferedImage) {
        if (!finished) frames += image
    }

    /** Writes the animation of the frames added so far; later calls write nothing. */
    fun finish() {
        val out = output
        if (finished || out == null || frames.isEmpty()) {
            finished = true
            return
        }
        finished = true
        val delayMillis = minOf(frameDelayMillis, maxDurationMillis / frames.size)
        val writer = ImageIO.getImageWritersByFormatName("gif").next()
        ImageIO.createImageOutputStream(out).use { stream ->
            writer.output = stream
            writer.prepareWriteSequence(null)
            for (frame in frames) {
                val rgb = quantized(frame)
                val params = writer.defaultWriteParam
                val metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(rgb), params)
                val format = metadata.nativeMetadataFormatName
                val root = metadata.getAsTree(format) as IIOMetadataNode
                child(root, "GraphicControlExtension").apply {
                    setAttribute("disposalMethod", "none")
                    setAttribute("userInputFlag", "FALSE")
                    setAttribute("transparentColorFlag", "FALSE")
                    // GIF delays are in hundredths of a second.
                    setAttribute("delayTime", (delayMillis / 10).toString())
                    setAttribute("transparentColorIndex", "0")
                }
                // The NETSCAPE2.0 extension makes the animation loop for ever.
                val loop = IIOMetadataNode("ApplicationExtension").apply {
                    setAttribute("applicationID", "NETSCAPE")
                    setAttribute("authenticationCode", "2.0")
                    userObject = byteArrayOf(1, 0, 0)
                }
                child(root, "ApplicationExtensions").appendChild(loop)
                metadata.setFromTree(format, root)
                writer.writeToSequence(IIOImage(rgb, null, metadata), params)
            }
            writer.endWriteSequence()
        }
        writer.dispose()
        frames.clear()
    }

    /** The frame in 256 colours chosen by [NeuQuant] (sampling every 10th pixel). */
    private fun quantized(frame: BufferedImage): BufferedImage {
        val argb = frame.getRGB(0, 0, frame.width, frame.height, null, 0, frame.width)
        val rgb = ByteArray(argb.size * 3)
        argb.forEachIndexed { i, c -> rgb[3 * i] = (c shr 16).toByte(); rgb[3 * i + 1] = (c shr 8).toByte(); rgb[3 * i + 2] = c.toByte() }
        val quant = NeuQuant(rgb, rgb.size, 10)
        val image = BufferedImage(frame.width, frame.height, BufferedImage.TYPE_BYTE_INDEXED, IndexColorModel(8, 256, quant.buildColormap(), 0, false))
        val indexes = ByteArray(argb.size) { i -> quant.findClosest(argb[i] shr 16 and 0xff, argb[i] shr 8 and 0xff, argb[i] and 0xff).toByte() }
        image.raster.setDataElements(0, 0, frame.width, frame.height, indexes)
        return image
    }

    private fun child(root: IIOMetadataNode, name: String): IIOMetadataNode {
        for (i in 0 until root.length) {
            val node = root.item(i)
            if (node.nodeName.equals(name, ignoreCase = true)) return node as IIOMetadataNode
        }
        return IIOMetadataNode(name).also { root.appendChild(it) }
    }
}
