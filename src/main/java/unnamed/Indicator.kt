package unnamed

/**
 * The MCP server as its settings page and status badge see it: a state, whether a start is in
 * progress, and the listeners told of every change.
 */
interface Indicator {
    fun getState(): IndicatorState

    /** True while a start is in progress. */
    val active: Boolean

    /** Starts, asynchronously, on [port]. */
    fun start(port: Int)

    fun stop()

    /** Starts again on the port [level] unless the server is off and no start is in progress. */
    fun setLevel(level: Int)

    /** Retries the start on the port of the last failed attempt, if there is one. */
    fun reset()

    /** Adds [listener], told of every change. */
    fun setOnOpen(listener: () -> Unit)

    /** Removes a listener added with [setOnOpen]. */
    fun setOnClose(listener: () -> Unit)
}
