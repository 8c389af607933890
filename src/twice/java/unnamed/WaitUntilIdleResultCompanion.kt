/*
 * Returns WaitUntilIdleResultSerializer as the serializer for WaitUntilIdleResult.
 */
package unnamed

import kotlinx.serialization.KSerializer

object WaitUntilIdleResultCompanion {

    fun serializer(): KSerializer<*> = WaitUntilIdleResultSerializer
}
