/*
 * Serializes UiScrollIntoViewArguments as two elements: target, which is required and read with
 * AddressSerializer, and element, an optional nullable string. Decoding gathers both into locals
 * before building the arguments, and encoding is left to UiScrollIntoViewArguments.self.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiScrollIntoViewArguments
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ScrollIntoViewArgumentsSerializer : GeneratedSerializer<UiScrollIntoViewArguments> {
  /**
   * Each pushAnnotation attaches its description to the element added just before it, and the
   * count 2 must match the elements added; the class annotation covers the whole type.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor(
      "com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiScrollIntoViewArguments",
      this, 2,
    ).apply {
      addElement("target", false)
      pushAnnotation(AiToolDescriptionImpl43("Address of a node, a docked pane's tab (selects the pane) or a cell (materializes its row); other forms are refused"))
      addElement("element", true)
      pushAnnotation(AiToolDescriptionImpl43("Free text for the log; not used for lookup"))
      pushClassAnnotation(AiToolModelAnnotation41())
    }

  override fun deserialize(decoder: Decoder): UiScrollIntoViewArguments =
    decoder.decodeStructure(descriptor) {
      var target: Address? = null
      var element: String? = null

      // A decoder that reads sequentially gives elements in index order, so both are read without
      // asking for indices; otherwise the loop takes them in any order.
      if (decodeSequentially()) {
        target = decodeSerializableElement(descriptor, 0, AddressSerializer, target)
        element = decodeNullableSerializableElement(descriptor, 1, String.serializer(), element)
      } else {
        loop@ while (true) {
          // An index past 1 throws UnknownFieldException, and a repeated element overwrites the
          // earlier value.
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> break@loop

            0 -> target = decodeSerializableElement(descriptor, 0, AddressSerializer, target)

            1 -> element = decodeNullableSerializableElement(descriptor, 1, String.serializer(), element)

            else -> throw UnknownFieldException(index)
          }
        }
      }

      // An absent target throws MissingFieldException with the serial name, while an absent
      // element stays null.
      UiScrollIntoViewArguments(
        target = target ?: throw MissingFieldException("target", descriptor.serialName),
        element = element,
      )
    }

  override fun serialize(encoder: Encoder, value: UiScrollIntoViewArguments) =
    encoder.encodeStructure(descriptor) {
      UiScrollIntoViewArguments.self(value, this, descriptor)
    }

  /**
   * Listed in element index order: 0 is target and 1 is element.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    AddressSerializer,
    String.serializer().nullable,
  )
}
