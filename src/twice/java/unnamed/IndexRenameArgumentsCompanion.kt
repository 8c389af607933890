/*
 * Exposes IndexRenameArgumentsSerializer as the kotlinx serializer for IndexRenameArguments
 * through serializer().
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexRenameArguments
import kotlinx.serialization.KSerializer

public object IndexRenameArgumentsCompanion {

    public fun serializer(): KSerializer<IndexRenameArguments> {
            return IndexRenameArgumentsSerializer
    }
}
