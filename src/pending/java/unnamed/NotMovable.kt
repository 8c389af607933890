package unnamed

/** The config file may not be moved; every NotMovable is equal. */
data object NotMovable : MoveStatus
