package unnamed

import javafx.scene.control.Label
import javafx.scene.control.Tooltip

/** A line in a result pane's tool bar that shows the last message of a run. */
abstract class MessageLog : Label() {
    abstract fun log(msg: String?)

    abstract fun logError(msg: String?, error: Throwable?)
}

/** Shows the last message; an error is shown in the error style with its cause in the tooltip. */
class MessageLogPane : MessageLog() {
    init {
        styleClass.add("message-log")
    }

    override fun log(msg: String?) {
        styleClass.remove("text-error")
        text = msg.orEmpty()
        tooltip = null
    }

    override fun logError(msg: String?, error: Throwable?) {
        if (!styleClass.contains("text-error")) styleClass.add("text-error")
        text = msg ?: error?.message.orEmpty()
        tooltip = error?.let { Tooltip(it.toString()) }
    }
}
