package unnamed

/**
 * The kinds of element that can appear on screen.
 */
sealed interface ScreenElement
