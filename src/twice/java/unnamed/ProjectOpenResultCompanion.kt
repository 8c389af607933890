/*
 * Returns the single ProjectOpenResultSerializer object for ProjectOpenResult; the marker
 * constructor ignores its argument and calls the private one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectOpenResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class ProjectOpenResultCompanion private constructor() {

    fun serializer(): KSerializer<ProjectOpenResult> {
        return ProjectOpenResultSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
