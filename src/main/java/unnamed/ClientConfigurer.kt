package unnamed

/**
 * Reads and writes the MCP server's entry in the configuration of each supported AI
 * client ([AiTool]).
 */
internal interface ClientConfigurer {
    /** Where [client]'s configuration stands against [target]. */
    fun resolveStatus(client: AiTool, target: ServerEndpoint): ClientStatus

    /** Writes [target] into [client]'s configuration, keeping the rest of the file. */
    fun configure(client: AiTool, target: ServerEndpoint): ConfigureResult
}

/** What one configuration attempt gave: the file updated or created, or why it failed. */
internal sealed interface ConfigureResult

/** Whether Configure is offered: only a client that lacks the entry, or holds a stale one. */
internal val ClientStatus.isConfigurable: Boolean
    get() = this is NotConfiguredStatus || this is OutOfDateStatus
