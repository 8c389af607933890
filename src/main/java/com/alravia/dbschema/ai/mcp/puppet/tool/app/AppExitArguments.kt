package com.alravia.dbschema.ai.mcp.puppet.tool.app

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/** No arguments. */
@AiToolModel
@Serializable
class AppExitArguments
