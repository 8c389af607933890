package com.alravia.common_ai.conversation.impl.persistent

import kotlinx.serialization.Serializable

@Serializable
enum class FlatRole {

    /**
     * Constants are serialized by name, so renaming one breaks reading of stored conversations
     * that used the old name.
     */
    USER,
    ASSISTANT,
    SYSTEM
}
