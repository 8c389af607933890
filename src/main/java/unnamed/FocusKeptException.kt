package unnamed

/**
 * Thrown when the focus cannot be moved away from a node: neither the scene root nor any other
 * node of its scene accepted it, so whatever the node commits on losing the focus has not run.
 */
class FocusKeptException(message: String) : IllegalStateException(message)
