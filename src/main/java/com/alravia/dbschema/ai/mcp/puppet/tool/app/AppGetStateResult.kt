/*
 * Carries one snapshot of a running instance as a serializable tool answer. It gathers the
 * project, connection, license, activity and window facts into a single flat record that is filled
 * in one constructor call.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.mcp.puppet.action.settle.VideoOnly
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Headless has no default, so callers must still pass it even though its description fixes it at
 * false. Video is the only nullable flag: it stays null unless set and is marked VideoOnly.
 * Windows is a count, while frontWindow is an id.
 */
@AiToolModel
@Serializable
data class AppGetStateResult(
    @AiToolDescription("Profile name; \"{MAIN}\" for an unprofiled developer run")
    val profile: String,
    @AiToolDescription("Always false: an instance renders onto a screen")
    val headless: Boolean,
    @AiToolDescription("Project open in the front workspace; absent if none")
    val project: ProjectInfo? = null,
    @AiToolDescription("Number of open workspace windows")
    val workspaceCount: Int,
    @AiToolDescription("Name of the front workspace's active connector; absent if none")
    val connector: String? = null,
    @AiToolDescription("Whether connector is online; false if no workspace is open")
    val online: Boolean,
    @AiToolDescription("Licensed edition (PRO, ARCHITECT); absent for Community, expired or unleased floating")
    val licenseEdition: String? = null,
    @AiToolDescription("License state and terms, as a sentence")
    val licenseState: String,
    @AiToolDescription("Whether work is pending: a background task, a repaint, diagram routing, or startup before the first window")
    val busy: Boolean,
    @AiToolDescription("Number of windows showing")
    val windows: Int,
    @AiToolDescription("Id of the focused window, which other tools' window argument defaults to; absent if none is focused or it has no id")
    val frontWindow: String? = null,
    @VideoOnly
    @AiToolDescription("Always true: the instance is a video instance, which registers the video tools")
    val video: Boolean? = null
)
