package com.alravia.dbschema.ai.domain.tool.editor.sql

import kotlinx.serialization.Serializable

/**
 * One open editor as reported back; truncated marks text that was cut, selected marks the focused
 * editor.
 */
@Serializable
data class OpenSqlEditor(
    private val diagram: String,
    private val kind: String,
    private val name: String,
    private val text: String,
    private val truncated: Boolean,
    private val selected: Boolean,
)
