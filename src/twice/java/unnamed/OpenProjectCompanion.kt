/*
 * Returns OpenProjectSerializer as the serializer reached through OpenProject's companion.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.whole.OpenProject
import kotlinx.serialization.KSerializer

public fun OpenProject.Companion.serializer(): KSerializer<OpenProject> = OpenProjectSerializer
