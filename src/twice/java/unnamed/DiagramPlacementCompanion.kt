/*
 * Returns DiagramPlacementSerializer from serializer(); the public constructor ignores its
 * DefaultConstructorMarker argument and delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.DiagramPlacement
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class DiagramPlacementCompanion private constructor() {
    public fun serializer(): KSerializer<DiagramPlacement> = DiagramPlacementSerializer

    public constructor(marker: DefaultConstructorMarker?) : this()
}
