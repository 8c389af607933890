/*
 * Hands out the serializer for EncoderMissing, which is always the EncoderMissingSerializer
 * object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.recording.EncoderMissing
import kotlinx.serialization.KSerializer

class EncoderMissingCompanion private constructor() {
    fun serializer(): KSerializer<EncoderMissing> {
        return EncoderMissingSerializer
    }
}
