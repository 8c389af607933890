package com.alravia.dbschema.ai.mcp.puppet.tool.recording

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import kotlinx.serialization.Serializable

/**
 * Omitted subject, fps and spool fall back to null, 30 and false when the arguments are
 * deserialized.
 */
@Serializable
public data class UiStartRecordingArguments(val path: String, val subject : CaptureSubject? = null, val fps: Int = 30, val spool : Boolean = false)
