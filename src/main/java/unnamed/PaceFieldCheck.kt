package unnamed

/**
 * One field of a pace change: its [name], its [value] as text, and whether that value is
 * positive, as every pace field must be.
 */
class PaceFieldCheck(
    val name: String,
    val value: String,
    val isPositive: Boolean,
)
