/*
 * Gives the DiagramGetResult companion access to its serializer object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetResult

public fun DiagramGetResult.Companion.serializer(): kotlinx.serialization.KSerializer<DiagramGetResult> {
  return DiagramGetResultSerializer
}
