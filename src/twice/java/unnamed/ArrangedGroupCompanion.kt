/*
 * Returns the ArrangedGroupSerializer object as the KSerializer for ArrangedGroup. The marker
 * constructor ignores its argument.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.ArrangedGroup
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class ArrangedGroupCompanion private constructor() {
  public fun serializer(): KSerializer<ArrangedGroup> = ArrangedGroupSerializer

  public constructor(marker: DefaultConstructorMarker?) : this()
}
