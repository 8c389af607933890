package unnamed

/**
 * One stop together with the [action] that the `find` phase settles for it.
 */
internal class TravelStep(val stop: TravelSpec) {

    /**
     * Null until the find phase assigns it; the getter fails loudly rather than returning a
     * default.
     */
    private var pointed: PointedNode? = null

    /**
     * What the `find` phase settled for this stop; reading it before that phase ran is a programming failure.
     */
    var action: PointedNode
        get() = pointed ?: error("the action on ${stop.name} ran before the phase that finds ${stop.name} did")
        set(value) {
            pointed = value
        }
}
