/*
 * Keeps per-name registries of glyph icon factories for three icon sets and resolves CSS class
 * names with a "bi-", "mi-" or "ms-" prefix to them. The bootstrapIcon, materialIcon and
 * materialSymbol methods add a factory the first time a name is seen. getIcon strips the
 * three-character prefix and searches the matching list. getIconNode also parses optional node
 * arguments after a colon. Each lookup first runs initFonts once, so that the BootstrapFont,
 * IconRegistry and IconFactory objects are initialised before the search. Lookup failures are
 * logged and replaced by the question mark icon.
 */
package unnamed

import javafx.scene.Node
import java.util.concurrent.ConcurrentHashMap
import org.apache.logging.log4j.LogManager

object FontIcons {
    private val logger: ServiceLogger =
        ServiceLogger(LogManager.getLogger(classNameOf(FontIcons::class.java)))

    /**
     * Holds one ImagePathIcon per name; it is created on the first request and returned again on
     * later requests.
     */
    private val cache = ConcurrentHashMap<String, ImagePathIcon>()

    private val bootstrapIcons = ArrayList<IconFactory2>()
    private val materialIcons = ArrayList<IconFactory2>()
    private val materialSymbols = ArrayList<IconFactory2>()

    private var initialized = false

    @JvmStatic
    fun fontIcon(name: String): ImagePathIcon =
        cache.getOrPut(name) { ImagePathIcon(name) }

    @JvmStatic
    fun bootstrapIcon(name: String , glyph: Char): IconFactory2 {
        // The search compares iconName linearly. A repeated name returns the existing factory, and
        // the glyph passed in that call is ignored.
        return bootstrapIcons.find { it.iconName() == name } ?: IconFactory2(
            FontSource.BOOTSTRAP,
            name,
            glyph
        ).also { bootstrapIcons.add(it) }
    }


    @JvmStatic
    fun materialIcon(name: String , glyph: Char): IconFactory2 {
        return materialIcons.find { it.iconName() == name } ?: IconFactory2(
            FontSource.MATERIAL,
            name,
            glyph
        ).also { materialIcons.add(it) }
    }

    @JvmStatic
    fun materialSymbol(name: String , glyph: Char): IconFactory2 {
        return materialSymbols.find { it.iconName() == name } ?: IconFactory2(
            FontSource.MATERIAL_SYMBOL,
            name,
            glyph
        ).also { materialSymbols.add(it) }
    }

    private fun initFonts() {
        // The flag makes the body run only on the first call; later calls do nothing.
        if (!initialized) {
            initialized = true
            // Init static
            BootstrapFont.hashCode()
            // Touching each object forces its class initialisation, so anything those objects set
            // up exists before getIcon searches the lists.
            IconRegistry.hashCode()
            IconFactory.hashCode()
        }
    }

    fun getIconNode(cssClassName: String): Node? {
        if (cssClassName.startsWith("bi-") ||
            cssClassName.startsWith("mi-") ||
            cssClassName.startsWith("ms-")
        ) {
            // For example, "bi-star:a,b" splits into "bi-star" and "a,b". The second part goes
            // through splitCsv and is passed as createNode arguments; any text after a second
            // colon is dropped.
            val cssClassNameArr = cssClassName.split(":")
            return if (cssClassNameArr.size == 1) {
                getIcon(cssClassNameArr.first()).createNode()
            } else {
                getIcon(cssClassNameArr.first()).createNode(*cssClassNameArr[1].splitCsv().toTypedArray<String?>())
            }
        }
        // Names without one of the three prefixes give null here, unlike getIcon, which falls back
        // to a question mark icon.
        return null
    }

    fun getIcon(cssClassName: String): IconFactory2 {
        try {
            initFonts()
            return if (cssClassName.startsWith("mi-")) {
                materialIcons.find { it.iconName() == cssClassName.substring(3) }
                    ?: throw IllegalArgumentException(
                        "cannot find material icon for cssClassName [$cssClassName]"
                    )
            } else if (cssClassName.startsWith("ms-")) {
                materialSymbols.find { it.iconName() == cssClassName.substring(3) }
                    ?: throw IllegalArgumentException(
                        "cannot find material symbol for cssClassName [$cssClassName]"
                    )
            } else if (cssClassName.startsWith("bi-")) {
                bootstrapIcons.find { it.iconName() == cssClassName.substring(3) }
                    ?: throw IllegalArgumentException(
                        "cannot find bootstrap icon for cssClassName [$cssClassName]"
                    )
            } else {
                throw IllegalArgumentException(
                    "cssClassName [$cssClassName] is not a font icon class name"
                )
            }
        } catch (e: Exception) {
            // Every exception is caught here, including the not-found and bad-prefix
            // IllegalArgumentExceptions above. It is logged with a generic message instead of the
            // thrown one.
            logger.error { describeMissingIcon(cssClassName) }
            return BootstrapFont.questionMarkIcon()
        }
    }

    private fun describeMissingIcon(cssClassName: String): String {
        return "cannot find font icon for cssClassName [$cssClassName]; returning a question mark icon instead"
    }
}
