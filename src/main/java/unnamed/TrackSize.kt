/*
 * Pairs a changeable size unit with a fixed value, which defaults to 48.
 */
package unnamed

class TrackSize(
    var unit: SizeUnit,
    val value: Double = 48.0,
)
