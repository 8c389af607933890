/*
 * Supplies FailureCode's serializer by taking the value of FailureCode.lazySerializer() and
 * casting it, unchecked, to KSerializer<FailureCode>.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.FailureCode
import kotlinx.serialization.KSerializer

object FailureCodeCompanion {
    fun serializer(): KSerializer<FailureCode> {
        return cachedSerializer()
    }

    private fun cachedSerializer(): KSerializer<FailureCode> {
        return FailureCode.lazySerializer().value as KSerializer<FailureCode>
    }
}
