/*
 * Returns the shared ScreenBoundsSerializer object for ScreenBounds. The public constructor takes
 * a marker it ignores, so outside code can create this otherwise privately constructed class.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Gives access to the serializer of ScreenBounds.
 */
public class ScreenBoundsCompanion private constructor() {
	public fun serializer(): KSerializer<ScreenBounds> {
		return ScreenBoundsSerializer
	}

	public constructor(marker: DefaultConstructorMarker?) : this()
}
