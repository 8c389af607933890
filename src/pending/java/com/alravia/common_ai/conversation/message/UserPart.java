package com.alravia.common_ai.conversation.message;

import kotlinx.serialization.Serializable;

import unnamed.UserPartSerializer;

@Serializable
public sealed interface UserPart permits Text, Media {
    /**
     * User messages may hold only Text or Media parts.
     */
    UserPartSerializer Companion = UserPartSerializer.INSTANCE;

}
