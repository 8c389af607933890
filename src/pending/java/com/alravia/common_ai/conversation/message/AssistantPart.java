package com.alravia.common_ai.conversation.message;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.json.JsonObject;

import unnamed.AssistantPartSerializer;

@Serializable
public sealed interface AssistantPart permits Text, Reasoning, ToolCall, Media, Opaque {
    /**
     * All parts share this one serializer, which picks the concrete type from the permitted set.
     */
    AssistantPartSerializer Companion = AssistantPartSerializer.INSTANCE;

    JsonObject toJson();
}
