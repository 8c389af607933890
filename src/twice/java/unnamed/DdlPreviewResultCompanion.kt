/*
 * Returns the singleton DdlPreviewResultSerializer whenever DdlPreviewResult's serializer is
 * requested.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.DdlPreviewResult
import kotlinx.serialization.KSerializer

object DdlPreviewResultCompanion {
    fun serializer(): KSerializer<DdlPreviewResult> = DdlPreviewResultSerializer
}
