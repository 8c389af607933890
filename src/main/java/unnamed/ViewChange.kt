package unnamed

/**
 * What blocks the windows: a file chooser that asks ([ChooserTrigger]) or a modal window ([ModalWindowTrigger]).
 */
sealed interface ViewChange
