package unnamed

/**
 * An empty object: it declares no members and holds no state.
 */
public object VideoHighlightTargetToolCompanion
