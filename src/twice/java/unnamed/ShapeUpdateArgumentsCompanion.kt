/*
 * Returns the ShapeUpdateArgumentsSerializer object as the KSerializer for ShapeUpdateArguments.
 * The marker constructor only delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeUpdateArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class ShapeUpdateArgumentsCompanion private constructor() {
  public fun serializer(): KSerializer<ShapeUpdateArguments> = ShapeUpdateArgumentsSerializer

  public constructor(marker: DefaultConstructorMarker?) : this()
}
