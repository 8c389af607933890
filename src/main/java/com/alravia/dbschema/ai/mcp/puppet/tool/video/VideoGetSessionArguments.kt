package com.alravia.dbschema.ai.mcp.puppet.tool.video

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Serializable argument object with no properties; it carries no data, so any instance encodes to
 * an empty structure.
 */
@AiToolModel
@Serializable
class VideoGetSessionArguments
