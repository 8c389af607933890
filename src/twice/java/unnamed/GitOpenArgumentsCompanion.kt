/*
 * Returns the GitOpenArgumentsSerializer object, so every call hands back the same instance.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.project.dialog.GitOpenArguments
import kotlinx.serialization.KSerializer

object GitOpenArgumentsCompanion {
    fun serializer(): KSerializer<GitOpenArguments> {
        return GitOpenArgumentsSerializer
    }
}
