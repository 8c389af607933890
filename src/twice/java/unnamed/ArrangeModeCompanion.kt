/*
 * Hands out the ArrangeMode serializer by reading the value of ArrangeMode.getLazySerializer().
 * The marker constructor only delegates to the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.ArrangeMode
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class ArrangeModeCompanion private constructor() {
  public fun serializer(): KSerializer<ArrangeMode> = arrangeModeSerializer()

  private fun arrangeModeSerializer(): KSerializer<ArrangeMode> = (ArrangeMode.getLazySerializer().value)

  public constructor(marker: DefaultConstructorMarker?) : this()
}
