/*
 * Hands out the ProjectSaveArguments serializer object. The marker constructor ignores its
 * argument and calls the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.ProjectSaveArguments

import kotlin.jvm.internal.DefaultConstructorMarker

import kotlinx.serialization.KSerializer

public class ProjectSaveArgumentsCompanion private constructor() {
    public fun serializer(): KSerializer<ProjectSaveArguments> = ProjectSaveArgumentsSerializer

    public constructor(marker: DefaultConstructorMarker?) : this()
}
