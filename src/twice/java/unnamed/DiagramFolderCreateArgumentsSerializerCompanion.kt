/*
 * Returns the DiagramFolderCreateArgumentsSerializer singleton as the KSerializer for
 * DiagramFolderCreateArguments, without making a new instance per call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderCreateArguments
import kotlinx.serialization.KSerializer

object DiagramFolderCreateArgumentsSerializerCompanion {
    fun serializer(): KSerializer<DiagramFolderCreateArguments> {
        return DiagramFolderCreateArgumentsSerializer
    }
}
