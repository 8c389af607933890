package unnamed

import javafx.scene.Node
import javafx.scene.image.Image
import javafx.scene.image.ImageView

/** Icon backed by the image at [path]. */
class ImagePathIcon(private val path: String) : NodeFactory {
    /** Creates an image view carrying the given style classes. */
    override fun createNode(vararg styleClasses: String): Node {
        // Each call returns a new view, while the image underneath is shared through the cache.
        return ImageView(image).apply {
            styleClass.addAll(styleClasses)
        }
    }

    /** Image loaded through [ImageCache]. */
    val image: Image
        get() = ImageCache.loadImage(path)

    override fun toString(): String = path

    override fun hashCode() = path.hashCode()

    /**
     * Equality depends only on the path, which matches hashCode, so icons with the same path
     * behave as equal keys in sets and maps.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is ImagePathIcon && path == other.path
}
