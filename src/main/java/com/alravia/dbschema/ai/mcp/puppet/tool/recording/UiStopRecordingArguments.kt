/*
 * Carries the single argument that stops a recording, the id that starting it returned, as a
 * serializable data class.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.recording

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
public data class UiStopRecordingArguments(@AiToolDescription("Id that ui_start_recording answered") val recordingId: String)
