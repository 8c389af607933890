/*
 * Returns the DiagramAutoArrangeArgumentsSerializer object as the KSerializer for
 * DiagramAutoArrangeArguments. The marker constructor only delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramAutoArrangeArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class DiagramAutoArrangeArgumentsCompanion private constructor() {
  public fun serializer(): KSerializer<DiagramAutoArrangeArguments> = DiagramAutoArrangeArgumentsSerializer

  public constructor(marker: DefaultConstructorMarker?) : this()
}
