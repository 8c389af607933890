package com.alravia.dbschema.ai.mcp.puppet.action.settle

import kotlinx.serialization.SerialInfo

/**
 * Marks a result property that only a video instance reports; the tool registry leaves such
 * properties out of the result schemas of an instance that does not record (see
 * ToolDefinition.withResultClass).
 */
@SerialInfo
@Target(AnnotationTarget.PROPERTY)
annotation class VideoOnly
