/*
 * Exposes DiagramFolderDeleteResultSerializer as the serializer for DiagramFolderDeleteResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderDeleteResult

public object DiagramFolderDeleteResultCompanion {
    public fun serializer(): kotlinx.serialization.KSerializer<DiagramFolderDeleteResult> = DiagramFolderDeleteResultSerializer
}
