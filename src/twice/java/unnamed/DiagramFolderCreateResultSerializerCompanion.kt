/*
 * Returns the DiagramFolderCreateResultSerializer singleton as the KSerializer for
 * DiagramFolderCreateResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderCreateResult
import kotlinx.serialization.KSerializer

object DiagramFolderCreateResultSerializerCompanion {
    fun serializer(): KSerializer<DiagramFolderCreateResult> {
        return DiagramFolderCreateResultSerializer
    }
}
