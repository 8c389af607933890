package unnamed

/**
 * Holds a size relative to something else, as distinct from FixedSize2.
 */
class RelativeSize(val value: Double) : SizeUnit()
