package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiOpenContextMenuArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Exposes the serializer for UiOpenContextMenuArguments.
 */
public class UiOpenContextMenuArgumentsCompanion private constructor() {
  public fun serializer(): KSerializer<UiOpenContextMenuArguments> = UiOpenContextMenuArgumentsSerializer

  // Lets the owning class create the companion despite the private constructor
  public constructor(marker: DefaultConstructorMarker?) : this()
}
