/*
 * Holds one diff block's left and right line ranges with its band kind.
 */
package unnamed

class DiffBlock(val leftRange: IntRange, val rightRange: IntRange, val kind: HighlightType)
