package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.LoggedException

/**
 * A failure that carries no exception.
 *
 * @property error Never assigned here, so always null.
 */
data object LoggedFailure : ToolFailure {
    override val error: LoggedException? get() = null
}
