package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Argument type with no fields, so it serializes as an empty object.
 */
@AiToolModel
@Serializable
class UiListWindowsArguments
