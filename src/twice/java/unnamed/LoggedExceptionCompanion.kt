/*
 * Exposes the LoggedException serializer singleton through serializer(); the marker constructor
 * ignores its argument and builds the same empty instance.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.LoggedException
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class LoggedExceptionCompanion private constructor() {
  public constructor(marker: DefaultConstructorMarker?) : this()

  public fun serializer(): KSerializer<LoggedException> = LoggedExceptionSerializer
}
