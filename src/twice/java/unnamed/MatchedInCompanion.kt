/*
 * Returns MatchedIn's serializer by reading the value of its cached lazy delegate and casting it
 * unchecked.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.MatchedIn
import kotlinx.serialization.KSerializer

object MatchedInCompanion {
    fun serializer(): KSerializer<MatchedIn> = cachedSerializer()

    private fun cachedSerializer(): KSerializer<MatchedIn> =
        MatchedIn.cachedSerializerDelegate().value as KSerializer<MatchedIn>
}
