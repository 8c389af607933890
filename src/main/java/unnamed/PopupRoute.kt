package unnamed

/**
 * A route through successive popups.
 *
 * A stop may wait only for a popup that an earlier stop opens, so the first stop must not wait for one.
 */
class PopupRoute {

    /** The stops, in order. */
    val stops: List<TravelSpec>

    constructor(stops: List<TravelSpec>) {
        require(stops.isNotEmpty()) { "a route through popups needs at least one stop" }
        // Nothing before the first stop could have opened a popup, so waiting there could never
        // end.
        require(stops.first().waitsFor == null) {
            "a route through popups waits only for a popup that a stop before opens, and this one waits at its first stop, " +
                stops.first().name
        }

        this.stops = stops
    }

    companion object
}
