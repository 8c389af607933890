/*
 * Returns the single shared DdlPreviewArgumentsSerializer; the marker constructor only forwards to
 * the private no-argument constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewArguments
import kotlinx.serialization.KSerializer
import kotlin.jvm.internal.DefaultConstructorMarker

class DdlPreviewArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<DdlPreviewArguments> = DdlPreviewArgumentsSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
