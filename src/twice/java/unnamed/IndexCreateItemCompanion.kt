/*
 * Gives access to the kotlinx serializer for `IndexCreateItem` through a companion-style object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexCreateItem
import kotlinx.serialization.KSerializer

public class IndexCreateItemCompanion internal constructor() {
    public fun serializer(): KSerializer<IndexCreateItem> = IndexCreateItemSerializer
}
