/*
 * Hands out the ProjectSaveResult serializer object. The marker constructor ignores its argument
 * and calls the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectSaveResult

import kotlin.jvm.internal.DefaultConstructorMarker

import kotlinx.serialization.KSerializer

public class ProjectSaveResultCompanion private constructor() {
    public fun serializer(): KSerializer<ProjectSaveResult> = ProjectSaveResultSerializer

    public constructor(marker: DefaultConstructorMarker?) : this()
}
