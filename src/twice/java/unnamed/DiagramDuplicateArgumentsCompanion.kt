/*
 * Exposes serializer(), which returns the single DiagramDuplicateArgumentsSerializer object for
 * DiagramDuplicateArguments on every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramDuplicateArguments
import kotlinx.serialization.KSerializer

object DiagramDuplicateArgumentsCompanion {
  fun serializer(): KSerializer<DiagramDuplicateArguments> = DiagramDuplicateArgumentsSerializer
}
