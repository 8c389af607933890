/*
 * Gives DiagramAddTablesArguments' companion the serializer object it should use.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.DiagramAddTablesArguments
import kotlinx.serialization.KSerializer

public fun DiagramAddTablesArguments.Companion.serializer(): KSerializer<DiagramAddTablesArguments> {
    return DiagramAddTablesArgumentsSerializer
}
