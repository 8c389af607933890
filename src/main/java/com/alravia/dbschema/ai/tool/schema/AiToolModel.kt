package com.alravia.dbschema.ai.tool.schema

import kotlinx.serialization.SerialInfo

/** Marks a class as a tool's arguments or result bean, or a bean inside one, read by the schema generator. */
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
@SerialInfo
@Target(AnnotationTarget.CLASS)
annotation class AiToolModel
