package unnamed

/**
 * A point on a tour step's image, in percent of its width ([xPercent]) and height ([yPercent]).
 */
data class Anchor2(val xPercent: Double, val yPercent: Double)
