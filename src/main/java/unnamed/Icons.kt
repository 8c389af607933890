package unnamed

import kotlin.jvm.JvmStatic

/**
 * Icons of panes and chips, as placeholder glyphs like those of [IconRegistry].
 */
object Icons {
    private fun icon(name: String): IconFactory2 = FontIcons.bootstrapIcon(name, IconRegistry.PLACEHOLDER)

    val itemLink: IconFactory2 = icon("item-link")
    @JvmStatic fun paneIcon(): IconFactory2 = icon("pane")
    @JvmStatic fun pillChipIcons(): IconFactory2 = icon("pill-chip-icons")
    @JvmStatic fun searchIcon(): IconFactory2 = icon("search")
    @JvmStatic fun sidebar(): IconFactory2 = icon("sidebar")
    @JvmStatic fun textIcons(): IconFactory2 = icon("text-icons")
}
