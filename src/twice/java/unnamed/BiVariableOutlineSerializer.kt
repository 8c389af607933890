/*
 * Converts BiVariableOutline to and from kotlinx.serialization formats as three string elements: a
 * required name, then an optional type and default. Writing is handed to
 * BiVariableOutline.writeSelf between beginStructure and endStructure. Reading takes the elements
 * in fixed order when the decoder allows it, and otherwise loops over element indices. Either way
 * it sets one mask bit per element read and passes the mask with the values to the constructor.
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiVariableOutline
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * The HIDDEN deprecation keeps source code from naming this object; callers use
 * BiVariableOutline.Companion.serializer().
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object BiVariableOutlineSerializer : GeneratedSerializer<BiVariableOutline> {
   override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.alravia.dbschema.dashboard.outline.BiVariableOutline", this, 3).apply {
         addElement("name", false)
         addElement("type", true)
         // The serial name is default, while the decoded text is kept in defaultValue.
         addElement("default", true)
         pushClassAnnotation(AiToolModelMarker())
      }

   override fun serialize(encoder: Encoder, value: BiVariableOutline) {
      val descriptor = descriptor
      val compositeEncoder = encoder.beginStructure(descriptor)
      BiVariableOutline.writeSelf(value, compositeEncoder, descriptor)
      compositeEncoder.endStructure(descriptor)
   }

   override fun deserialize(decoder: Decoder): BiVariableOutline {
      val descriptor = descriptor
      var reading = true
      // One bit per element read, so the constructor can tell which ones were present
      var seen = 0
      var name: String? = null
      var type: String? = null
      var defaultValue: String? = null
      val compositeDecoder = decoder.beginStructure(descriptor)
      // In order-preserving formats all three elements are read in turn, leaving seen at 7.
      if (compositeDecoder.decodeSequentially()) {
         name = compositeDecoder.decodeStringElement(descriptor, 0)
         seen = seen or 1
         type = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, type)
         seen = seen or 2
         defaultValue = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, defaultValue)
         seen = seen or 4
      } else {
         while (reading) {
            // A missing element keeps null and its bit clear. For example, input holding only name
            // leaves seen at 1, with type and defaultValue null. Any index other than 0 to 2
            // throws UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
               CompositeDecoder.DECODE_DONE -> reading = false
               0 -> {
                  name = compositeDecoder.decodeStringElement(descriptor, 0)
                  seen = seen or 1
               }
               1 -> {
                  type = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer, type)
                  seen = seen or 2
               }
               2 -> {
                  defaultValue = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, defaultValue)
                  seen = seen or 4
               }
               else -> throw UnknownFieldException(index)
            }
         }
      }
      // Closes the structure only after the loop sees DECODE_DONE, or after the sequential reads.
      compositeDecoder.endStructure(descriptor)
      // The mask tells the constructor which of the possibly null values were actually decoded.
      return BiVariableOutline(seen, name, type, defaultValue, null)
   }

   /**
    * The order must follow the descriptor: a plain string for name, then nullable strings for type
    * and default.
    */
   override fun childSerializers(): Array<KSerializer<*>> {
      return arrayOf(
         StringSerializer,
         StringSerializer.nullable,
         StringSerializer.nullable
      )
   }
}
