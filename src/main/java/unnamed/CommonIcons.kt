/*
 * Hands out icons that several screens share. Each getter passes its own fixed name to icon, and
 * @JvmStatic lets Java call the getters as static methods.
 */
package unnamed

import kotlin.jvm.JvmStatic

/**
 * Icons several screens share, as placeholder glyphs like those of [IconRegistry].
 */
object CommonIcons {
    /**
     * Every icon uses the same placeholder argument, so the icons differ only by name.
     */
    private fun icon(name: String): IconFactory2 = FontIcons.bootstrapIcon(name, IconRegistry.PLACEHOLDER)

    @JvmStatic fun commentIcon(): IconFactory2 = icon("comment")
    @JvmStatic fun excludedIcon(): IconFactory2 = icon("excluded")
    @JvmStatic fun iconFactory(): IconFactory2 = icon("icon-factory")
    @JvmStatic fun iconFactory2(): IconFactory2 = icon("icon-factory-2")
    @JvmStatic fun includedIcon(): IconFactory2 = icon("included")
    @JvmStatic fun renameIcon(): IconFactory2 = icon("rename")
    @JvmStatic fun ruleIcon(): IconFactory2 = icon("rule")
    @JvmStatic fun serverIcon(): IconFactory2 = icon("server")
    @JvmStatic fun tagIcon(): IconFactory2 = icon("tag")
}
