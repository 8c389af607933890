/*
 * Function object that forwards each DeliveredAnswer with the held chooser to
 * UiAnswerFileChooser.stopWatch.
 */
package unnamed

class StopWatchRef(private val receiver: UiAnswerFileChooser) : (DeliveredAnswer) -> Unit {
    override fun invoke(delivered: DeliveredAnswer) = UiAnswerFileChooser.stopWatch(receiver, delivered)
}
