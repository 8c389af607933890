/*
 * Hands out UiStopRecordingResultSerializer from serializer(); the constructor taking a
 * DefaultConstructorMarker only calls the private no-argument one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStopRecordingResult
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

class UiStopRecordingResultCompanion private constructor() {
    public fun serializer(): KSerializer<UiStopRecordingResult> = UiStopRecordingResultSerializer

    constructor(marker: DefaultConstructorMarker?) : this()
}
