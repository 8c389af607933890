/*
 * Gives access to the kotlinx serializer for `IndexCreateArguments` through a companion-style
 * object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateArguments
import kotlinx.serialization.KSerializer

public class IndexCreateArgumentsCompanion internal constructor() {
    public fun serializer(): KSerializer<IndexCreateArguments> = IndexCreateArgumentsSerializer
}
