package com.alravia.dbschema.ai.tool.schema

import kotlinx.serialization.SerialInfo

/**
 * Describes a tool's argument or result property (or a whole bean) to the AI; the JSON schema
 * generator writes [value] as the element's "description".
 */
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
@SerialInfo
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.CLASS)
annotation class AiToolDescription(val value: String)
