/*
 * Supplies the hand-written CommunityStateSerializer as CommunityState's serializer.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.CommunityState
import kotlinx.serialization.KSerializer

object CommunityStateCompanion {
    fun serializer(): KSerializer<CommunityState> = CommunityStateSerializer
}
