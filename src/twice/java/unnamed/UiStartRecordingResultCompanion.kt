/*
 * Returns the shared UiStartRecordingResultSerializer object as the KSerializer for
 * UiStartRecordingResult.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStartRecordingResult
import kotlinx.serialization.KSerializer

public object UiStartRecordingResultCompanion {
	public fun serializer(): KSerializer<UiStartRecordingResult> = UiStartRecordingResultSerializer
}
