/*
 * Exposes DiagramFolderDeleteArgumentsSerializer as the serializer for
 * DiagramFolderDeleteArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderDeleteArguments

public object DiagramFolderDeleteArgumentsCompanion {
    public fun serializer(): kotlinx.serialization.KSerializer<DiagramFolderDeleteArguments> = DiagramFolderDeleteArgumentsSerializer
}
