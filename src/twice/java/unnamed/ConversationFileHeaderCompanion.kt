/*
 * Exposes ConversationFileHeaderSerializer typed as a KSerializer of ConversationFileHeader.
 */
package unnamed

import kotlinx.serialization.KSerializer

public object ConversationFileHeaderCompanion {
	public fun serializer(): KSerializer<ConversationFileHeader> =
		(ConversationFileHeaderSerializer as KSerializer<ConversationFileHeader>)
}
