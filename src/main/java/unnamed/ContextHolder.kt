package unnamed

/** Exposes a [GestureContext]. */
interface ContextHolder {

    /**
     * The gesture context this holder exposes.
     */
    val context: GestureContext?
}
