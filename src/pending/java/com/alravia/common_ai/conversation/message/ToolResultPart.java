package com.alravia.common_ai.conversation.message;

import kotlinx.serialization.Serializable;

import unnamed.ToolResultPartSerializer;

@Serializable
public sealed interface ToolResultPart permits Text, Media {

    /**
     * Only Text and Media may be tool results, and this serializer handles just those two.
     */
    public static final ToolResultPartSerializer Companion = ToolResultPartSerializer.INSTANCE;


}
