package unnamed

interface ProcessingToolDefinition : AiTool {
    fun processWith(input: Any, observer: Observer): Any

    /**
     * Runs processWith with a no-op observer, so nothing watches the progress.
     */
    override fun process(input: Any): Any {
        val observer = Observer.noop()
        return processWith(input, observer)
    }
}
