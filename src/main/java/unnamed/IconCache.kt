package unnamed

import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import javafx.scene.Group
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.image.Image
import javafx.scene.image.ImageView

/**
 * Keeps track of all the icons created, so that when the theme changes,
 * all of them can be updated.
 */
object IconCache {

    /** Cache of recolored images, keyed by product name + theme. */
    private val imageCache = ConcurrentHashMap<String, Image>()

    /** Maps each live ImageView to the product name that produced it. */
    private val viewNames = Collections.synchronizedMap(WeakHashMap<ImageView, String>())

    /**
     * Registered once when the object is first used; every later theme change reaches the icons
     * handed out by createIcon.
     */
    init {
        Theme.addChangeListener(this::onThemeChanged)
    }

    /**
     * A null name or a name with no icon resource yields the fallback glyph instead of an image,
     * so callers never get null.
     */
    fun createIcon(name: String?, pixelSize: Double): Node {
        if (name == null) return createFallbackNode(pixelSize)
        val icon = findIconResource(name) ?: return createFallbackNode(pixelSize)

        val themed = loadTinted(name, icon, Theme.current.isDark)
        val imageView = ImageView(themed)
        imageView.fitWidth = pixelSize
        imageView.fitHeight = pixelSize
        imageView.isPreserveRatio = true
        imageView.isSmooth = true
        // Only image icons are recorded; fallback glyphs are never refreshed on a theme change.
        // The weak map lets a discarded view drop out without being removed here.
        viewNames[imageView] = name

        return imageView
    }

    fun refreshImages(isDark: Boolean) {
        // Copy under the synchronized block to avoid a concurrent modification
        // when a weak reference is cleared mid-iteration.
        val entries = synchronized(viewNames) { viewNames.entries.map { it.key to it.value } }
        // Views whose resource has since disappeared keep their old image rather than being
        // cleared.
        for ((imageView, name) in entries) {
            val icon = findIconResource(name) ?: continue
            imageView.image = loadTinted(name, icon, isDark)
        }
    }

    /** Returns the image for `name` recolored for the given theme, using a cached copy. */
    private fun loadTinted(name: String, icon: ImagePathIcon, isDark: Boolean): Image {
        // The key ignores pixel size, so one recolored image serves every size; for example
        // "MySQL" in a dark theme becomes "mysql|true".
        val key = name.lowercase() + "|" + isDark
        imageCache[key]?.let { return it }
        val recolored = LogoRecolorer.recolor(name, icon.image, isDark)
        // putIfAbsent keeps the race benign if two threads recolor at the same time.
        return imageCache.putIfAbsent(key, recolored) ?: recolored
    }

    /**
     * Scales the given node so that its largest dimension is 32 pixels, wrapped in a group.
     * Labels get a 32 pixel font instead.
     */
    fun scaleToIconSize(node: Node): Node {
        if (node is Label) {
            node.style = "-fx-font-size: 32.0px;"
            return node
        }

        // Bounds are read before scaling, so the factor is computed from the unscaled size.
        val bounds = node.boundsInLocal
        val largest = maxOf(bounds.width, bounds.height)
        // An empty or zero-sized node cannot be scaled and is returned unwrapped.
        if (largest <= 0) return node

        // For example, a 64 by 48 node gets a factor of 0.5 and ends up 32 by 24.
        val scaleFactor = 32.0 / largest
        node.scaleX = scaleFactor
        node.scaleY = scaleFactor
        // The Group lays out the scaled bounds, which scaling the bare node alone would not give
        // its parent.
        return Group(node)
    }

    private fun findIconResource(name: String): ImagePathIcon? {
        val lowerName = name.lowercase()
        val basePath = "icons/dbms/$lowerName"
        // The double-resolution file is preferred; the plain one is used only when it is missing.
        return UiHelpers.findResource("$basePath@2x.png").orElse(null)
            ?: UiHelpers.findResource("$basePath.png").orElse(null)
    }

    private fun createFallbackNode(pixelSize: Double): Node {
        // Generic placeholder glyph, sized through its font.
        val factory = IconFactory.nodeFactory()
        val node = factory.createNode()
        node.style = "-fx-font-size: ${pixelSize}px;"
        return node
    }

    private fun onThemeChanged() {
        refreshImages(Theme.current.isDark)
    }

}
