/*
 * Supplies the hand-written CommunityEvaluableStateSerializer as the serializer of
 * CommunityEvaluableState.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.CommunityEvaluableState

import kotlinx.serialization.KSerializer

object CommunityEvaluableStateCompanion {
    fun serializer(): KSerializer<CommunityEvaluableState> = CommunityEvaluableStateSerializer
}
