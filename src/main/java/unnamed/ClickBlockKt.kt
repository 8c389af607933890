package unnamed

/**
 * Whether the click point of [anchor]'s capture source lies outside the screen bounds of its
 * pane's canvas; false when those bounds are unknown.
 */
fun isClickBlocked(anchor: ModelAnchor): Boolean {
    // Unknown canvas bounds never block, so no scroll is tried in that case.
    val bounds = screenBounds(anchor.source.canvas()) ?: return false
    return !bounds.contains(anchor.target.center())
}
