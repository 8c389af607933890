package unnamed

/**
 * Whether and how scrolling happens by itself.
 */
sealed interface AutoScrollMode
