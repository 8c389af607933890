/*
 * Converts DiagramLinkShapeArguments to and from kotlinx.serialization formats as a structure of
 * two required elements: shape, an Address, and link, a nullable ShapeLink. The descriptor is
 * built once in init and fixes element names, indices and description annotations. serialize
 * leaves the writing of elements to DiagramLinkShapeArguments.writeSelf. deserialize reads
 * elements either in order or by index, records each one in a bit mask, and passes the mask and
 * values to the constructor.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.ShapeLink
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramLinkShapeArguments
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object DiagramLinkShapeArgumentsSerializer : GeneratedSerializer<DiagramLinkShapeArguments> {
  public override val descriptor: SerialDescriptor

  init {
    // The final argument 2 is the element count; it must match the addElement calls below and the
    // length of childSerializers.
    val serialDescriptor = PluginGeneratedSerialDescriptor(
      "com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramLinkShapeArguments", this, 2)
    // false marks the element as required; each pushAnnotation attaches to the element added just
    // before it.
    serialDescriptor.addElement("shape", false)
    serialDescriptor.pushAnnotation(AiToolDescription("Diagram-form address of the shape: diagram beside shape"))
    serialDescriptor.addElement("link", false)
    serialDescriptor.pushAnnotation(AiToolDescription("What the shape links to, replacing any link it has; null clears the link"))
    // This annotation goes on the descriptor as a whole rather than on any one element.
    serialDescriptor.pushClassAnnotation(DiagramLinkShapeArgumentsClassAnnotation())
    descriptor = serialDescriptor
  }

  public override fun serialize(encoder: Encoder, `value`: DiagramLinkShapeArguments) {
    val serialDescriptor = descriptor
    // writeSelf writes into the open composite, so the beginStructure and endStructure pair must
    // enclose that call.
    val composite: CompositeEncoder = encoder.beginStructure(serialDescriptor)
    DiagramLinkShapeArguments.writeSelf(value, composite, serialDescriptor)
    composite.endStructure(serialDescriptor)
  }

  public override fun deserialize(decoder: Decoder): DiagramLinkShapeArguments {
    val serialDescriptor = descriptor
    var decoding = true
    // bit mask of the elements read so far
    var seen = 0
    var address: Address? = null
    var link: ShapeLink? = null
    val composite: CompositeDecoder = decoder.beginStructure(serialDescriptor)
    // A format that returns true delivers every element in index order, so both are read directly
    // without asking for indices.
    if (composite.decodeSequentially()) {
      address = composite.decodeSerializableElement(serialDescriptor, 0, AddressSerializer, address)
      seen = seen or 1
      // The nullable read accepts an explicit null link, so a null here can mean a cleared link
      // rather than a missing one; bit 2 tells the two apart.
      link = composite.decodeNullableSerializableElement(serialDescriptor, 1, ShapeLinkSerializer, link)
      seen = seen or 2
    } else {
      while (decoding) {
        // Elements may arrive in any order and each read sets its own bit; for example, reading
        // only link gives seen = 2, and reading both gives 3.
        when (val index = composite.decodeElementIndex(serialDescriptor)) {
          CompositeDecoder.DECODE_DONE -> decoding = false
          0 -> {
            // The previous value is passed as the base to merge into if the same element occurs
            // twice.
            address = composite.decodeSerializableElement(serialDescriptor, 0, AddressSerializer, address)
            seen = seen or 1
          }
          1 -> {
            link = composite.decodeNullableSerializableElement(serialDescriptor, 1, ShapeLinkSerializer, link)
            seen = seen or 2
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    composite.endStructure(serialDescriptor)
    // The trailing null fills the constructor's last parameter; which elements were actually read
    // is passed only through seen.
    return DiagramLinkShapeArguments(seen, address, link, null)
  }

  /**
   * Order must match the element indices: index 0 is shape through AddressSerializer, and index 1
   * is the nullable link.
   */
  public override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf(AddressSerializer, ShapeLinkSerializer.nullable)
}
