/*
 * Adds serializer() to MovedItem's companion, returning the MovedItemSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.content.MovedItem
import kotlinx.serialization.KSerializer

public fun MovedItem.Companion.serializer(): KSerializer<MovedItem> = MovedItemSerializer
