/*
 * Its marker constructor ignores the argument and calls the private constructor; serializer hands
 * back ProjectConvertResultSerializer, one shared object, on every call.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectConvertResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

// Companion of ProjectConvertResult; hands out its serializer.
class ProjectConvertResultCompanion private constructor() {
    fun serializer(): KSerializer<ProjectConvertResult> {
        return ProjectConvertResultSerializer
    }

    constructor(marker: DefaultConstructorMarker?) : this()
}
