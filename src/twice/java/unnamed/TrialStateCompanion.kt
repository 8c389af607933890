/*
 * Returns the KSerializer that TrialState's own serializer() function provides.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.TrialState

class TrialStateCompanion {
    fun serializer(): kotlinx.serialization.KSerializer<TrialState> = TrialState.serializer()
}
