package com.alravia.dbschema.ai.mcp.puppet.action.settle

import kotlinx.serialization.KSerializer

/**
 * The serializer that `@Serializable(with = WindowsChangedSerializer::class)` names: the one the
 * serialization plugin makes for [WindowsChanged], with its descriptions, under the name callers use.
 */
object WindowsChangedSerializer : KSerializer<WindowsChanged> by WindowsChanged.serializer()
