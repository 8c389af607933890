/*
 * Returns the single ProjectListRecentResultSerializer object for ProjectListRecentResult; the
 * marker constructor ignores its argument and calls the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectListRecentResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ProjectListRecentResultCompanion private constructor() {

    fun serializer(): KSerializer<ProjectListRecentResult> {
        return ProjectListRecentResultSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
