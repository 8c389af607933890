/*
 * Makes serializer() on the UiStopRecordingArguments companion return
 * UiStopRecordingArgumentsSerializer, so callers reach it through the companion.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStopRecordingArguments
import kotlinx.serialization.KSerializer

public fun UiStopRecordingArguments.Companion.serializer(): KSerializer<UiStopRecordingArguments> =
    UiStopRecordingArgumentsSerializer
