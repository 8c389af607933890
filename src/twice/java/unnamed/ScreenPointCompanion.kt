/*
 * Returns the shared ScreenPointSerializer object for ScreenPoint. The public constructor takes a
 * marker it ignores, so outside code can create this privately constructed class.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenPoint
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Gives access to the serializer of ScreenPoint.
 */
public class ScreenPointCompanion private constructor() {
	public fun serializer(): KSerializer<ScreenPoint> {
		return ScreenPointSerializer
	}

	public constructor(marker: DefaultConstructorMarker?) : this()
}
