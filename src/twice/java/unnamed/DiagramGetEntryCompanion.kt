/*
 * Supplies DiagramGetEntrySerializer as the serializer for DiagramGetEntry, returning the same
 * object on every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetEntry
import kotlinx.serialization.KSerializer

object DiagramGetEntryCompanion {
    fun serializer(): KSerializer<DiagramGetEntry> {
      return DiagramGetEntrySerializer
    }

  }
