package unnamed

/**
 * A run of a data source's query that its starter holds: [start] stops the run with a cancellation unless it has
 * finished, [stop] drops it when no one waits for it any more.
 */
interface RunHandle {
    fun start()

    fun stop()

    companion object {
        /** The handle of a run that has finished already, which neither call changes. */
        fun COMPLETED(): RunHandle = FinishedRun
    }
}

/** A run as the query cache hands it out. */
typealias Lifecycle = RunHandle

/** A run that has finished: there is nothing left to stop or drop. */
private object FinishedRun : RunHandle {
    override fun start() = Unit

    override fun stop() = Unit
}
