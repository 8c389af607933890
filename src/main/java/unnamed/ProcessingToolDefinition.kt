package unnamed

/**
 * A tool that may answer its call before it returns, through the [Observer] it is handed (for
 * example once the dialog it opened shows).
 */
interface ProcessingToolDefinition<out A, out R> : AiToolHandler<A, R>, AsyncCollector {
    fun processWith(arguments: @UnsafeVariance A, progress: Observer): R

    /**
     * Runs processWith with a no-op observer, so nothing watches the progress.
     */
    override fun process(arguments: @UnsafeVariance A): R {
        val observer = Observer.noop()
        return processWith(arguments, observer)
    }
}
