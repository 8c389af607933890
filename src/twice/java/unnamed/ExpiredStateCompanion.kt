/*
 * Supplies the hand-written ExpiredStateSerializer as ExpiredState's serializer.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.ExpiredState
import kotlinx.serialization.KSerializer

object ExpiredStateCompanion {
    fun serializer(): KSerializer<ExpiredState> = ExpiredStateSerializer
}
