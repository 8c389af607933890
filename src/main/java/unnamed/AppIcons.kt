package unnamed

/** Icons of the licence dialogs (the icon fonts are not shipped: each draws the placeholder glyph under its name). */
object AppIcons {
    val stillFreeIcon: IconFactory2 = FontIcons.bootstrapIcon("still-free", IconRegistry.PLACEHOLDER)
    val waitingIcon: IconFactory2 = FontIcons.bootstrapIcon("waiting", IconRegistry.PLACEHOLDER)
}

/** The style classes that colour the licence dialogs' icons. */
object IconColors {
    const val freeColor = "icon-free"
    const val waitingColor = "icon-waiting"
}
