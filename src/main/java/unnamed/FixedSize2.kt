package unnamed

/**
 * Holds an absolute size, as distinct from RelativeSize.
 */
class FixedSize2(val value: Double) : SizeUnit()
