/*
 * Returns CreatedTablePlacementSerializer from serializer(); the public constructor ignores its
 * DefaultConstructorMarker argument and delegates to the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.CreatedTablePlacement
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class CreatedTablePlacementCompanion private constructor() {
    public fun serializer(): KSerializer<CreatedTablePlacement> = CreatedTablePlacementSerializer

    public constructor(marker: DefaultConstructorMarker?) : this()
}
