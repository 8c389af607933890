package unnamed

/** The marker for no selection: the only instance, so comparing by identity is enough. */
data object NoSelection : SelectionMarker
