package unnamed

/**
 * One stop on a driven routine.
 *
 * @param name the stop's name, as used in messages
 * @param action the action at the stop
 * @param waitsFor the popup, opened by an earlier stop, that this stop waits for
 */
class TravelSpec(
    val name: String,
    val action: () -> PointedNode,
    val target: TravelKind,
    val required: Boolean = false,
    val waitsFor: PopupSpec? = null,
)
