/*
 * Exposes ProjectGetArgumentsSerializer as the serializer() function on the ProjectGetArguments
 * companion.
 */
package unnamed

fun com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetArguments.Companion.serializer(): kotlinx.serialization.KSerializer<com.alravia.dbschema.ai.domain.tool.project.whole.ProjectGetArguments> =
    ProjectGetArgumentsSerializer
