/*
 * Exposes the WindowKind serializer by reading the value of WindowKind's cached serializer
 * delegate and casting it to KSerializer of WindowKind. The marker constructor ignores its
 * argument and only forwards to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowKind
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class WindowKindSerializerHolder private constructor() {
  public constructor(marker: DefaultConstructorMarker?) : this()

  public fun serializer(): KSerializer<WindowKind> = cachedSerializer()

  // The serializer is created lazily and cached by WindowKind itself.
  private fun cachedSerializer(): KSerializer<WindowKind> = WindowKind.getCachedSerializerDelegate().value as KSerializer<WindowKind>
}
