package unnamed

/**
 * Sealed, so only the listed chooser commands can implement it.
 */
sealed interface ChooserCommand
