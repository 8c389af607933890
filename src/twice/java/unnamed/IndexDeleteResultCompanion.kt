/*
 * Exposes IndexDeleteResultSerializer as the serializer for IndexDeleteResult through
 * serializer().
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexDeleteResult
import kotlinx.serialization.KSerializer

public object IndexDeleteResultCompanion {

    public fun serializer(): KSerializer<IndexDeleteResult> {
            return IndexDeleteResultSerializer
    }
}
