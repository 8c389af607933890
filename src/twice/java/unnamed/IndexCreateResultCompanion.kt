/*
 * Gives access to the kotlinx serializer for `IndexCreateResult` through a companion-style object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateResult
import kotlinx.serialization.KSerializer

public class IndexCreateResultCompanion internal constructor() {
    public fun serializer(): KSerializer<IndexCreateResult> = IndexCreateResultSerializer
}
