package unnamed

import kotlin.jvm.JvmStatic

/**
 * Icons of the Bootstrap icon font, as placeholder glyphs like those of [IconRegistry].
 */
object BootstrapFont {
    private fun icon(name: String): IconFactory2 = FontIcons.bootstrapIcon(name, IconRegistry.PLACEHOLDER)

    /** Stands for an icon that could not be found. */
    @JvmStatic fun questionMarkIcon(): IconFactory2 = icon("question-mark")

    @JvmStatic fun summaryIcon(): IconFactory2 = icon("summary")
}
