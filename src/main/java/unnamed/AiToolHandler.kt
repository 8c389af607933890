package unnamed

import kotlin.time.Duration

/**
 * A tool the AI may call, typed by its arguments bean [A] and its result bean [R]; the registry
 * turns it into a [AiToolHandler] with the schemas of both.
 */
interface AiToolHandler<out A, out R> {
    val name: String

    val description: String

    val timeout: Duration
        get() = ToolDefinition.TIMEOUT

    val executorKind: ExecutorKind
        get() = ExecutorKind.FX

    /** The permissions a call needs; see [getRisksFor] for one call's own. */
    val tags: Set<ToolPermission>
        get() = emptySet()

    /** Where the mode table lists the tool. */
    val area: ToolCategory?
        get() = null

    val isReadOnly: Boolean
        get() = false

    val isDestructive: Boolean
        get() = false

    val isIdempotent: Boolean
        get() = false

    /** Whether the tool runs SQL the AI wrote, which Read-Only Mode refuses. */
    val runsSql: Boolean
        get() = false

    /**
     * By default the risks do not depend on the input and are just the tags.
     */
    fun getRisksFor(arguments: @UnsafeVariance A): Set<ToolPermission> = tags

    fun process(arguments: @UnsafeVariance A): R
}

/** Tells the user, before a call runs, what it is about to do, for the confirmation dialog. */
fun interface Mapper<out A> {
    fun map(input: @UnsafeVariance A): ConfirmationDetails
}

/** Which thread a tool runs on; callers name it ExecutorKind, the enum is [ExecutionMode]. */
typealias ExecutorKind = ExecutionMode
