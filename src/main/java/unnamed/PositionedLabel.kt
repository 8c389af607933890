/*
 * Pairs a display label with the bounds used for overlap checks.
 */
package unnamed

class PositionedLabel(val text: String, val position: Bounds2)
