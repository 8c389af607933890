package unnamed

import javafx.scene.Node
import javafx.scene.control.Label

/**
 * An icon drawn as the glyph [glyph] of an icon font; [FontIcons] registers one per name.
 */
class IconFactory2(private val source: FontSource, private val name: String, private val glyph: Char) : NodeFactory {

    fun iconName(): String = name

    /** The glyph, for drawing the icon as text on a canvas. */
    fun ch(): Char = glyph

    fun glyph(): String = glyph.toString()

    fun text(): String = glyph.toString()

    /** A label showing the glyph in its font, with the style classes "font-icon" and [styleClasses]. */
    override fun createNode(vararg styleClasses: String?): Node =
        Label(glyph.toString()).apply {
            font = FontLoader2.loadFont(source, 16.0)
            styleClass.add("font-icon")
            styleClass.addAll(styleClasses.filterNotNull())
        }

    fun create(vararg styleClasses: String): Node = createNode(*styleClasses)

    fun createGraphic(vararg styleClasses: String): Node = createNode(*styleClasses)

    fun build(vararg styleClasses: String): Node = createNode(*styleClasses)

    fun toNode(vararg styleClasses: String): Node = createNode(*styleClasses)

    fun icon(vararg styleClasses: String): Node = createNode(*styleClasses)

    fun styled(vararg styleClasses: String): Node = createNode(*styleClasses)

    override fun toString(): String = "${source.name.lowercase()}:$name"
}
