package unnamed

/**
 * Action to take regarding the updater.
 */
sealed interface UpdaterAction
