/*
 * Exposes serializer(), returning the single DiagramDuplicateResultSerializer object for
 * DiagramDuplicateResult on every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDuplicateResult
import kotlinx.serialization.KSerializer

object DiagramDuplicateResultCompanion {
  fun serializer(): KSerializer<DiagramDuplicateResult> = DiagramDuplicateResultSerializer
}
