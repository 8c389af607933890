package unnamed

import java.nio.file.Files
import java.nio.file.Path

import javafx.embed.swing.SwingFXUtils
import javafx.scene.image.WritableImage

import javax.imageio.ImageIO

/**
 * Writes [image] to [path] as a PNG, creating its parent directories first, and reports whether
 * ImageIO had a writer that accepted it.
 */
fun writePng(image: WritableImage, path: Path): Boolean {
    // A path at the filesystem root has no parent, so nothing is created for it.
    path.parent?.let { Files.createDirectories(it) }
    // ImageIO writes AWT images, so the JavaFX image is converted first.
    val bitmap = SwingFXUtils.fromFXImage(image, null)
    // ImageIO.write returns false, without throwing, when no writer exists for the format.
    return ImageIO.write(bitmap, "png", path.toFile())
}
