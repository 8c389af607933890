/*
 * Wraps an exception that was read successfully, so parseLine returns it as the record's error.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.LoggedException

class ExceptionResult(private val exception: LoggedException) : ToolFailure {
  override val error: LoggedException? get() = exception
}
