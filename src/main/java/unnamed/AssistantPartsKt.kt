/*
 * Classifies assistant parts by marking media whose JSON form carries a true thought flag.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AssistantPart
import com.alravia.common_ai.conversation.message.Media
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * A missing, null, non-primitive or unparsable flag yields false.
 */
val AssistantPart.isThought: Boolean
    get() = this is Media && (toJson()?.get("thought") as? JsonPrimitive)?.booleanOrNull == true
