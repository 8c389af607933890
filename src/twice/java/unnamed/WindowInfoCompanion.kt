/*
 * Hands out the WindowInfo serializer; the marker constructor ignores its argument and only
 * forwards to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class WindowInfoCompanion private constructor() {
  public constructor(marker: DefaultConstructorMarker?) : this()

  public fun serializer(): KSerializer<WindowInfo> = WindowInfoSerializer
}
