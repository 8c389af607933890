package unnamed

import java.util.concurrent.ConcurrentHashMap
import javafx.scene.image.Image
import kotlin.jvm.JvmStatic

object ImageCache {
    private val cache = ConcurrentHashMap<String, Image>()

    /** Returns the cached image for [path], creating it on first use. */
    @JvmStatic
    fun loadImage(path: String): Image = cache.getOrPut(path) { Image(path) }
}
