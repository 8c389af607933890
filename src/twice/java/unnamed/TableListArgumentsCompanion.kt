/*
 * Returns the one shared TableListArgumentsSerializer object, so every serializer() lookup gets
 * the same instance.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.TableListArguments
import kotlinx.serialization.KSerializer

object TableListArgumentsCompanion {
    fun serializer(): KSerializer<TableListArguments> {
        return TableListArgumentsSerializer
    }
}
