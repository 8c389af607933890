/*
 * Returns the one RecentProjectSerializer object for RecentProject.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.RecentProject
import kotlinx.serialization.KSerializer

object RecentProjectCompanion {
    fun serializer(): KSerializer<RecentProject> {
        return RecentProjectSerializer
    }
}
