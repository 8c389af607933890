/*
 * Returns the single ProjectCreateArgumentsSerializer object as the serializer of
 * ProjectCreateArguments.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectCreateArguments
import kotlinx.serialization.KSerializer

object ProjectCreateArgumentsCompanion {
    fun serializer(): KSerializer<ProjectCreateArguments> = ProjectCreateArgumentsSerializer
}
