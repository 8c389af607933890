package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppExitArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppExitResult
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Stops the DbSchema instance this process serves.
 *
 * The exit action and its scheduling are passed in through the constructor.
 */
public class AppExitTool(
    private val onExit: () -> Unit,
    private val delay: Duration,
    private val scheduler: (Duration, Runnable) -> Unit,
) : AiToolHandler<AppExitArguments, AppExitResult> {

    override val name: String = "app_exit"

    override val description: String = "Stops this DbSchema instance, discarding unsaved changes; answers before exiting"

    /**
     * Runs off the UI executor, so answering does not wait on the scene.
     */
    override val executorKind: ExecutorKind = ExecutorKind.BACKGROUND

    private fun scheduleExit(): Unit {
        // The exit is deferred so the reply can go out before the process stops.
        scheduler(delay, Runnable { onExit() })
    }

    /** Schedules the exit and answers right away. */
    override fun process(arguments: AppExitArguments): AppExitResult {
        scheduleExit()
        return AppExitResult(
            "DbSchema is exiting; unsaved changes are discarded and the discovery file is removed on exit",
        )
    }

    public companion object {
        /** Default delay before the exit runs. */
        public val DEFAULT_TIMEOUT: Duration = 500.milliseconds
    }
}
