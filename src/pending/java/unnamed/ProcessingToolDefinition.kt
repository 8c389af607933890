package unnamed

/**
 * A tool that may answer its call before it returns, through the [Observer] it is handed (for
 * example once the dialog it opened shows).
 */
interface ProcessingToolDefinition<A, R> : AiToolHandler<A, R> {
    fun processWith(input: A, observer: Observer): R

    /**
     * Runs processWith with a no-op observer, so nothing watches the progress.
     */
    override fun process(input: A): R {
        val observer = Observer.noop()
        return processWith(input, observer)
    }
}
