/*
 * Hands out the single MigrationExportOpenArgumentsSerializer object, so every caller shares one
 * instance.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.MigrationExportOpenArguments
import kotlinx.serialization.KSerializer

object MigrationExportOpenArgumentsCompanion {
    fun serializer(): KSerializer<MigrationExportOpenArguments> {
        return MigrationExportOpenArgumentsSerializer
    }
}
