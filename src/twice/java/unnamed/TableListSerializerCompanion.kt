/*
 * Adds serializer() to ItemMove's companion, returning ItemMoveSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

public fun ItemMove.Companion.serializer(): KSerializer<ItemMove> = ItemMoveSerializer
