package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiOpenContextMenuResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

/**
 * Exposes the serializer for UiOpenContextMenuResult.
 */
public class UiOpenContextMenuResultCompanion private constructor() {
  public fun serializer(): KSerializer<UiOpenContextMenuResult> =
      UiOpenContextMenuResultSerializer

  // Lets the owning class create the companion despite the private constructor
  public constructor(marker: DefaultConstructorMarker?) : this()
}
