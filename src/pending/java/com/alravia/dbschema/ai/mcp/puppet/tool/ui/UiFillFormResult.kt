package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.scene.UiGetSceneGraphResult
import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import kotlinx.serialization.Serializable

/**
 * Result of filling a form.
 *
 * @property filled Per-field outcomes for the fields that ran.
 * @property stoppedAt Index of the field where filling stopped, or `null`.
 * @property windows Post-batch settle outcome.
 * @property idle Settle outcome.
 * @property pending Settle outcome.
 * @property openedWindowTree Scene graph of the opened windows, if requested.
 *
 * @see UiFillFormArguments
 */
@Serializable
data class UiFillFormResult(
    val filled: List<FilledField>,
    val stoppedAt: Int? = null,
    val windows: WindowsChanged,
    val idle: Boolean? = null,
    val pending: List<String>? = null,
    val openedWindowTree: List<UiGetSceneGraphResult>? = null,
)
