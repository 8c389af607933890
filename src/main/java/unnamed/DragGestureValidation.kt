package unnamed

import kotlin.math.absoluteValue

/**
 * Refuses a drag whose points are not real screen coordinates, or whose
 * source is in no window on screen, before the pointer moves.
 */
fun validateDragGesture(gesture: DragGesture) {
    // A NaN fails every comparison and an infinity exceeds MAX_VALUE, so only finite coordinates
    // pass.
    val pointsAreReal =
        gesture.start.x.absoluteValue <= Double.MAX_VALUE &&
            gesture.start.y.absoluteValue <= Double.MAX_VALUE &&
            gesture.end.x.absoluteValue <= Double.MAX_VALUE &&
            gesture.end.y.absoluteValue <= Double.MAX_VALUE
    require(pointsAreReal) {
        "a drag needs points with real screen coordinates; got ${gesture.start} to ${gesture.end}"
    }
    // A node in no scene, or a scene in no window, counts as not showing rather than failing on
    // null.
    val isShowing = gesture.source.scene?.window?.isShowing == true
    check(isShowing) {
        "cannot drag ${describeNode(gesture.source)}: it is in no window on screen, " +
            "so the screen point ${gesture.start} has no meaning in its coordinates"
    }
}
