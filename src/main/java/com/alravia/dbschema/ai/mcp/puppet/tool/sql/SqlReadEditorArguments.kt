/*
 * Carries the arguments for reading an SQL editor: one optional editor address, which
 * AddressSerializer converts to and from its serialized form.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.AddressSerializer
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Leaving editor null, its default, lets the call omit it, so the tool falls back to its default
 * editor.
 */
@AiToolModel
@Serializable
data class SqlReadEditorArguments(
    @AiToolDescription("{\"id\": \"<id path>\"} of the editor (an SQL editor's \"sql-<name>-editor\", a query preview's \"query-<name>-preview\") or of the SQL editor pane docking it (\"sql-<name>\"); anything else is NOT_FOUND. The selected SQL editor of the front workspace's active diagram pane by default")
    @Serializable(with = AddressSerializer::class) val editor: Address? = null,
)
