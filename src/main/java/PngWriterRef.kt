/*
 * Exposes writePng as a (WritableImage, Path) -> Boolean function value, passing both arguments
 * straight through and returning its Boolean unchanged.
 */
package unnamed

import java.nio.file.Path

import javafx.scene.image.WritableImage

object PngWriterRef : (WritableImage, Path) -> Boolean  {
    fun writePng2(image: WritableImage, path: Path): Boolean = writePng(image, path)
    override fun invoke(p1: WritableImage, p2: Path): Boolean =writePng2(p1, p2)
}
