/*
 * Hands out the single DiagramGetArgumentsSerializer object as the serializer for
 * DiagramGetArguments, the same instance on every call.
 */
package unnamed

import kotlinx.serialization.KSerializer
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetArguments

object DiagramGetArgumentsCompanion {
    fun serializer(): KSerializer<DiagramGetArguments> {
      return DiagramGetArgumentsSerializer
    }

  }
