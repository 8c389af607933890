/*
 * Exposes the WindowModality serializer by reading the value of WindowModality's cached serializer
 * delegate and casting it to KSerializer of WindowModality. The marker constructor ignores its
 * argument and only forwards to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowModality
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class WindowModalitySerializerHolder private constructor() {
  public constructor(marker: DefaultConstructorMarker?) : this()

  public fun serializer(): KSerializer<WindowModality> = cachedSerializer()

  // The serializer is created lazily and cached by WindowModality itself.
  private fun cachedSerializer(): KSerializer<WindowModality> = WindowModality.getCachedSerializerDelegate().value as KSerializer<WindowModality>
}
