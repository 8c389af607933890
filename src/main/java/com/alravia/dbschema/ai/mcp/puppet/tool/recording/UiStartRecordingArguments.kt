/*
 * Holds the arguments that start a recording, which kotlinx.serialization decodes into typed
 * fields.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.recording

import com.alravia.dbschema.ai.mcp.puppet.capture.CaptureSubject
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only path must be given; a missing subject, fps or spool decodes as null, 30 or false, and this
 * class itself checks neither the fps range nor the path.
 */
@AiToolModel
@Serializable
public data class UiStartRecordingArguments(@AiToolDescription("Absolute path of the .webp file ui_stop_recording writes, in an existing directory; an existing file is overwritten") val path: String, @AiToolDescription("What to record; the focused window when left out, refused if none is") val subject : CaptureSubject? = null, @AiToolDescription("Frames per second, 1 to 60") val fps: Int = 30, @AiToolDescription("Whether every frame is written to disk and encoded when the recording stops, so that no frame is lost, at the cost of the disk the raw frames take and a stop that encodes the whole clip") val spool : Boolean = false)
