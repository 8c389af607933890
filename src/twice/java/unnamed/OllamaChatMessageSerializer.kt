/*
 * Reads and writes OllamaChatMessage as a six-field structure named role, content, images,
 * thinking, tool_calls and tool_name. serialize hands field writing to
 * OllamaChatMessage.writeSelf, while deserialize reads fields either in fixed order or by index,
 * records each one it sees in a bitmask and passes that mask to the constructor. Indices in
 * descriptor, childSerializers and deserialize must stay aligned, since index i is also bit i of
 * the mask.
 */
package unnamed

import com.alravia.common_ai.provider.impl.ollama.http.OllamaChatMessage
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonObject

object OllamaChatMessageSerializer : GeneratedSerializer<OllamaChatMessage> {
   /**
    * The count 6 must match the addElement calls below.
    */
   override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.common_ai.provider.impl.ollama.http.OllamaChatMessage", this, 6)
      .apply {
         addElement("role", isOptional = false)
         addElement("content", isOptional = false)
         // Elements 2 to 5 may be absent from the input, unlike role and content.
         addElement("images", isOptional = true)
         addElement("thinking", isOptional = true)
         addElement("tool_calls", isOptional = true)
         addElement("tool_name", isOptional = true)
      }

      /**
       * Only brackets the structure; which fields are written is decided by writeSelf.
       */
      override fun serialize(encoder: Encoder, value: OllamaChatMessage) {
         val composite = encoder.beginStructure(descriptor)
         OllamaChatMessage.writeSelf(value, composite, descriptor)
         composite.endStructure(descriptor)
      }

      override fun deserialize(decoder: Decoder): OllamaChatMessage {
         // Bit i is set once element i has been read; the constructor uses it for defaults
         // and missing-field checks.
         var seen = 0
         var role: String? = null
         var content: String? = null
         var images: List<String>? = null
         var thinking: String? = null
         var toolCalls: List<JsonObject>? = null
         var toolName: String? = null
         val composite = decoder.beginStructure(descriptor)
         val childSerializers = OllamaChatMessage.childSerializers
         // Sequential mode reads all six elements in descriptor order without indices, so every
         // bit ends up set and seen is 0x3F.
         if (composite.decodeSequentially()) {
            role = composite.decodeStringElement(descriptor, 0)
            seen = seen or 1
            content = composite.decodeStringElement(descriptor, 1)
            seen = seen or 2
            // The last argument is the previous value, still null here.
            images = composite.decodeNullableSerializableElement(descriptor, 2, childSerializers[2].value as DeserializationStrategy<List<String>?>, images)
            seen = seen or 4
            thinking = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), thinking)
            seen = seen or 8
            toolCalls = composite.decodeNullableSerializableElement(descriptor, 4, childSerializers[4].value as DeserializationStrategy<List<JsonObject>?>, toolCalls)
            seen = seen or 0x10
            toolName = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), toolName)
            seen = seen or 0x20
         } else {var done = false
         while (!done) {
            // Any index outside 0 to 5 throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
               CompositeDecoder.DECODE_DONE -> done = true
               0 -> { role = composite.decodeStringElement(descriptor, 0); seen = seen or 1 }
               1 -> { content = composite.decodeStringElement(descriptor, 1); seen = seen or 2 }
               2 -> { images = composite.decodeNullableSerializableElement(descriptor, 2, childSerializers[2].value as DeserializationStrategy<List<String>?>, images); seen = seen or 4 }
               3 -> { thinking = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), thinking); seen = seen or 8 }
               4 -> { toolCalls = composite.decodeNullableSerializableElement(descriptor, 4, childSerializers[4].value as DeserializationStrategy<List<JsonObject>?>, toolCalls); seen = seen or 0x10 }
               5 -> { toolName = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), toolName); seen = seen or 0x20 }
               else -> throw UnknownFieldException(index)
            }
         }
         }
         composite.endStructure(descriptor)
         // Values follow the mask in descriptor order.
         return OllamaChatMessage(seen, role, content, images, thinking, toolCalls, toolName, null);
      }

      /**
       * Plain string serializers for role and content, nullable ones for the four optional fields,
       * reusing the list serializers held in OllamaChatMessage.childSerializers.
       */
      override fun childSerializers(): Array<out KSerializer<*>> {
         val childSerializers = OllamaChatMessage.childSerializers
         return arrayOf(
            String.serializer(),
            String.serializer(),
            (childSerializers[2].value as KSerializer<List<String>>).nullable,
            String.serializer().nullable,
            (childSerializers[4].value as KSerializer<List<JsonObject>>).nullable,
            String.serializer().nullable,
         )
      }
}
