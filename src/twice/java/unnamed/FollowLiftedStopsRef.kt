/*
 * Function object that forwards each call to the editor pane's followLiftedStops.
 */
package unnamed

private class FollowLiftedStopsRef(private val receiver: EditorPane) : () -> Unit {
    override fun invoke() = receiver.followLiftedStops()
}
