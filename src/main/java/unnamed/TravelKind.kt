package unnamed

/**
 * What the cursor does at a stop of a route through popups.
 */
enum class TravelKind {
    /** Rests on the stop, which opens a submenu under it. */
    HOVER,

    /** Presses and releases the button on the stop. */
    CLICK,

    /** Glides over the stop on the way to the next one. */
    PASS,
}
