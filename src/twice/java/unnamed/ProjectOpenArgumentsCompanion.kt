/*
 * Returns the single ProjectOpenArgumentsSerializer object for ProjectOpenArguments; the marker
 * constructor ignores its argument and calls the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectOpenArguments
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ProjectOpenArgumentsCompanion private constructor() {

    fun serializer(): KSerializer<ProjectOpenArguments> {
        return ProjectOpenArgumentsSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
