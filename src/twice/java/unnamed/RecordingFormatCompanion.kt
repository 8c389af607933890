package unnamed

import com.alravia.dbschema.ai.mcp.puppet.capture.recording.RecordingFormat
import kotlinx.serialization.KSerializer

// Hands out the format's serializer, created once and cached by the format.
class RecordingFormatCompanion internal constructor() {

    fun serializer(): KSerializer<*> = cachedSerializer()

    /**
     * The cast throws ClassCastException if the format's lazy value is not a KSerializer; the lazy
     * is created on its first read.
     */
    private fun cachedSerializer(): KSerializer<*> = RecordingFormat.getSerializerLazy().value as KSerializer<*>
}
