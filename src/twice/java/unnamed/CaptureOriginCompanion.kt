/*
 * Returns CaptureOrigin's serializer from its lazy holder, resolved on first access and typed as a
 * star-projected KSerializer.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureOrigin
import kotlinx.serialization.KSerializer

object CaptureOriginCompanion {

    fun serializer(): KSerializer<*> = lazySerializer()

    private fun lazySerializer(): KSerializer<*> = CaptureOrigin.getSerializerLazy().value as KSerializer<*>
}
