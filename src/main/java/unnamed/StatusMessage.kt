package unnamed

/** Run state with an optional message */
internal class StatusMessage(val status: RunState, val message: String?)
