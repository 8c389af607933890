package unnamed

// The logger that a call's answer and its early-answer sink share.
internal object LogProvider {
    /**
     * Read on every use rather than cached, so it always reflects the shared lazy value.
     */
    val logger: ServiceLogger
        get() = ToolCallRunner.toolCallRunnerLogger.value
}
