/*
 * Converts BiSourceOutline to and from kotlinx.serialization formats as a structure of six
 * elements: id, kind, text, rows, columns and children. Writing is handed to
 * BiSourceOutline.writeSelf between beginStructure and endStructure. Reading gathers raw values
 * plus a bit mask of the elements actually read, then passes both to BiSourceOutline's
 * constructor. The columns and children serializers come from BiSourceOutline.serializers, and
 * childSerializers reports the same ones.
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.BiSourceOutline
import kotlinx.serialization.DeserializationStrategy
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
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * The HIDDEN deprecation keeps source code from naming this object, so callers reach it through
 * BiSourceOutline.Companion.serializer().
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
object BiSourceOutlineSerializer : GeneratedSerializer<BiSourceOutline> {
   /**
    * The serial name is the class's full name, with six elements. The boolean marks an element
    * optional: only text and columns may be left out of the input.
    */
   override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.alravia.dbschema.dashboard.outline.BiSourceOutline", this, 6).apply {
         addElement("id", false)
         addElement("kind", false)
         addElement("text", true)
         addElement("rows", false)
         addElement("columns", true)
         addElement("children", false)
         pushClassAnnotation(AiToolModelMarker())
      }

   override fun serialize(encoder: Encoder, value: BiSourceOutline) {
      val descriptor = descriptor
      val compositeEncoder = encoder.beginStructure(descriptor)
      BiSourceOutline.writeSelf(value, compositeEncoder, descriptor)
      compositeEncoder.endStructure(descriptor)
   }

   /**
    * Works in two phases: read values and set presence bits, then build the object from them.
    */
   override fun deserialize(decoder: Decoder): BiSourceOutline {
      val descriptor = descriptor
      var reading = true
      // One bit per element read, so the constructor can tell which ones were present
      var seen = 0
      var id: String? = null
      var kind: String? = null
      var text: String? = null
      // rows starts at 0 because an Int cannot be null; only bit 8 in the mask shows whether it
      // was read.
      var rows = 0
      var columns: List<*>? = null
      var children: List<*>? = null
      val compositeDecoder = decoder.beginStructure(descriptor)
      // Read once here; entries 4 and 5 supply the serializers for columns and children through
      // .value.
      val serializers = BiSourceOutline.serializers
      // A decoder returns true here only when it will give every element in declaration order, so
      // each element is read once without asking for its index.
      if (compositeDecoder.decodeSequentially()) {
         id = compositeDecoder.decodeStringElement(descriptor, 0)
         seen = seen or 1
         kind = compositeDecoder.decodeStringElement(descriptor, 1)
         seen = seen or 2
         // The current value is passed as the previous one, which a decoder may merge into; here
         // it is still null.
         text = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, text)
         seen = seen or 4
         rows = compositeDecoder.decodeIntElement(descriptor, 3)
         seen = seen or 8
         columns = compositeDecoder.decodeNullableSerializableElement(
            descriptor,
            4,
            serializers[4].value as DeserializationStrategy<List<*>?>,
            columns
         )
         seen = seen or 0x10
         children = compositeDecoder.decodeSerializableElement(
            descriptor,
            5,
            serializers[5].value as DeserializationStrategy<List<*>>,
            children
         )
         // After the sequential branch all six bits are set, so seen is 0x3F.
         seen = seen or 0x20
      } else {
         while (reading) {
            // Elements may arrive in any order or not at all, and an index outside 0 to 5 throws
            // UnknownFieldException. An element that never arrives keeps its null or 0, and its
            // bit stays clear. For example, reading only id and rows leaves seen at 1 or 8, which
            // is 9.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
               CompositeDecoder.DECODE_DONE -> reading = false
               0 -> {
                  id = compositeDecoder.decodeStringElement(descriptor, 0)
                  seen = seen or 1
               }
               1 -> {
                  kind = compositeDecoder.decodeStringElement(descriptor, 1)
                  seen = seen or 2
               }
               2 -> {
                  text = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, text)
                  seen = seen or 4
               }
               3 -> {
                  rows = compositeDecoder.decodeIntElement(descriptor, 3)
                  seen = seen or 8
               }
               4 -> {
                  columns = compositeDecoder.decodeNullableSerializableElement(
                     descriptor,
                     4,
                     serializers[4].value as DeserializationStrategy<List<*>?>,
                     columns
                  )
                  seen = seen or 0x10
               }
               5 -> {
                  children = compositeDecoder.decodeSerializableElement(
                     descriptor,
                     5,
                     serializers[5].value as DeserializationStrategy<List<*>>,
                     children
                  )
                  seen = seen or 0x20
               }
               else -> throw UnknownFieldException(index)
            }
         }
      }
      // Closes the structure after all elements are consumed and before the object is built.
      compositeDecoder.endStructure(descriptor)
      // Unread fields go in as their starting null or 0. The mask alone tells those apart from
      // values that were actually decoded.
      return BiSourceOutline(seen, id, kind, text, rows, columns, children, null)
   }

   /**
    * One serializer per element, in descriptor index order. Only text and columns are wrapped as
    * nullable, matching the elements that may decode to null.
    */
   override fun childSerializers(): Array<KSerializer<*>> {
      val serializers = BiSourceOutline.serializers
      return arrayOf(
         StringSerializer,
         StringSerializer,
         StringSerializer.nullable,
         IntSerializer,
         serializers[4].value.nullable,
         serializers[5].value
      )
   }
}
