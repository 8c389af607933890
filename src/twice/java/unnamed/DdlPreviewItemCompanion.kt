/*
 * Returns the single shared DdlPreviewItemSerializer; the marker constructor only forwards to the
 * private no-argument constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewItem
import kotlinx.serialization.KSerializer
import kotlin.jvm.internal.DefaultConstructorMarker

class DdlPreviewItemCompanion private constructor() {
    fun serializer(): KSerializer<DdlPreviewItem> = DdlPreviewItemSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
