package unnamed

import com.alravia.dbschema.schema.Connector
import java.time.Duration
import java.util.concurrent.Future

/** Commits statements on a connector through a [ToolExecutor], whose timeout is the provided one passed through [clampTimeout].
 * @param timeoutProvider the timeout before clamping; it may give null.
 * @param onTimeout handed on to the [ToolExecutor]. */
class ScriptCommitter(timeoutProvider: () -> Duration?, onTimeout: (Duration, Runnable) -> Future<*>) : StatementCommitter {

    /**
     * One flag store is shared by the manual-commit check and by every ScriptExecutor this
     * committer creates.
     */
    private val connectorFlags = ConnectorFlags()
    /**
     * The provider is read through this lambda on each use, so a changed timeout takes effect
     * without rebuilding. A null timeout stays null.
     */
    private val timedCache = ToolExecutor({ readTimeout(timeoutProvider) }, onTimeout)

    override fun isManualCommit(connector: Connector): Boolean = connectorFlags.isManualCommit(connector)

    override fun commit(connector: Connector, statements: List<ScriptStatement>, autoCommit: Boolean): CommitResult =
        timedCache.execute(connector) { queryExecutor, cancelToken -> ScriptExecutor(queryExecutor, cancelToken, connectorFlags).executeScript(statements, autoCommit) }

    companion object {

        /** Taken off the provided timeout by [clampTimeout]. */
        val timeout = Duration.ofSeconds(5)

        /** The given duration less [timeout], but never less than half of it. */
        fun clampTimeout(duration: Duration): Duration = maxOf(duration - timeout, duration.dividedBy(2))

        private fun readTimeout(timeoutProvider: () -> Duration?): Duration? = timeoutProvider()?.let { clampTimeout(it) }
    }
}
