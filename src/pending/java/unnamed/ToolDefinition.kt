package unnamed

interface ToolDefinition {
    val name: String

    val description: String

    val timeout: Long
        get() = DefaultTimeout.getTimeout()

    val executorKind: ExecutorKind
        get() = ExecutorKind.FX

    val tags: Set<String>
        get() = emptySet()

    val outputSchema: Area?
        get() = null

    val isReadOnly: Boolean
        get() = false

    val isDestructive: Boolean
        get() = false

    val isIdempotent: Boolean
        get() = false

    /**
     * By default the risks do not depend on the input and are just the tags.
     */
    fun getRisksFor(input: Any): Set<String> = tags

    fun process(input: Any): Any
}
