/*
 * Function object that sends every DeliveredAnswer, along with its chooser, on to
 * UiAnswerFileChooser.stopWatch.
 */
package unnamed

class StopWatchRefAlt(private val receiver: UiAnswerFileChooser) : (DeliveredAnswer) -> Unit {
    override fun invoke(delivered: DeliveredAnswer) = UiAnswerFileChooser.stopWatch(receiver, delivered)
}
