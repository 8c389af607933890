package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationErrorCode
import kotlinx.serialization.KSerializer

/**
 * Supplies the serializer for ActivationErrorCode from the enum's own lazy cache.
 */
object ActivationErrorCodeCompanion {
    fun serializer(): KSerializer<ActivationErrorCode> =
        cachedSerializer()

    // The enum keeps its serializer behind a lazy delegate
    private fun cachedSerializer(): KSerializer<ActivationErrorCode> =
        ActivationErrorCode.serializer()
}
