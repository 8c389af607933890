/*
 * Exposes ProjectGetResultSerializer as the serializer() function on the ProjectGetResult
 * companion.
 */
package unnamed

fun com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult.Companion.serializer(): kotlinx.serialization.KSerializer<com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetResult> =
    ProjectGetResultSerializer
