package com.alravia.dbschema.ai.tool.schema

import kotlinx.serialization.SerialInfo

/** Marks an argument whose value is masked wherever the call's arguments are logged or shown. */
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
@SerialInfo
@Target(AnnotationTarget.PROPERTY)
annotation class AiToolSecret
