package unnamed

/**
 * What the view changed to: a chooser opened or a modal window shown.
 */
sealed interface ViewChange
