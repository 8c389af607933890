/*
 * The marker-taking constructor discards its argument and delegates to the private constructor;
 * serializer returns the ProjectConvertArgumentsSerializer object, the same instance on every
 * call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConvertArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

// Companion of ProjectConvertArguments; hands out its serializer.
class ProjectConvertArgumentsCompanion private constructor() {
    fun serializer(): KSerializer<ProjectConvertArguments> {
        return ProjectConvertArgumentsSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
