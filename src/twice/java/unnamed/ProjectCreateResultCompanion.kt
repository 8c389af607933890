/*
 * Returns the single ProjectCreateResultSerializer object as the serializer of
 * ProjectCreateResult.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectCreateResult
import kotlinx.serialization.KSerializer

object ProjectCreateResultCompanion {
    fun serializer(): KSerializer<ProjectCreateResult> = ProjectCreateResultSerializer
}
