package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderRenameResult
import kotlinx.serialization.KSerializer

/**
 * Supplies DiagramFolderRenameResultSerializer as the serializer for DiagramFolderRenameResult,
 * the type the folder rename tool returns.
 */
object DiagramFolderRenameResultCompanion {
    fun serializer(): KSerializer<DiagramFolderRenameResult> = DiagramFolderRenameResultSerializer
}
