/*
 * The constructor taking a DefaultConstructorMarker ignores it and delegates to the private one;
 * serializer returns the single ProjectConnectionSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConnection
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

// Companion of ProjectConnection; hands out its serializer.
class ProjectConnectionCompanion private constructor() {
    fun serializer(): KSerializer<ProjectConnection> {
        return ProjectConnectionSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
