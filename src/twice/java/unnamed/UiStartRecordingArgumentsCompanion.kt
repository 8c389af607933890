/*
 * Returns the shared UiStartRecordingArgumentsSerializer object as the KSerializer for
 * UiStartRecordingArguments.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.recording.UiStartRecordingArguments
import kotlinx.serialization.KSerializer

public object UiStartRecordingArgumentsCompanion {
	public fun serializer(): KSerializer<UiStartRecordingArguments> = UiStartRecordingArgumentsSerializer
}
