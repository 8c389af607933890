package com.alravia.dbschema.ai.mcp.puppet.tool.recording

import kotlinx.serialization.Serializable

/**
 * Carries only the recordingId handed out in UiStartRecordingResult.
 */
@Serializable
public data class UiStopRecordingArguments(val recordingId: String)
