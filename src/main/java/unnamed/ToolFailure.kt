package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.LoggedException

/**
 * Why a tool returned no usable result.
 *
 * @property error The exception carrying its message, or null when there is none.
 */
sealed interface ToolFailure {
    /**
     * May return null, so callers must handle a failure that carries no exception.
     */
    val error: LoggedException?
}
