/*
 * Converts DiagramListItemsResult to and from any kotlinx.serialization format as nine indexed
 * elements, diagram through visibleRect, described with tool-description annotations. Encoding
 * lets the class's own write$Self write the fields. Decoding reads elements in a fixed pass or by
 * index, records which arrived in a bitmask and hands the values to the class's mask-taking
 * constructor. The serializers for elements 1–5 and 7 come from the class's shared lazy array, so
 * both decode paths and childSerializers use the same instances.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.RoutingStatus
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramListItemsResult

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object DiagramListItemsResultSerializer : GeneratedSerializer<DiagramListItemsResult> {
  /**
   * The name is the serial name formats use for this type; 9 is the element count and must match
   * the addElement calls and the decode bitmasks.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.mcp.puppet.tool.diagram.DiagramListItemsResult",
        this, 9).also {
        // true marks diagram optional, so input may omit it and value0 is then passed on as null;
        // every other element is added as required.
        it.addElement("diagram", true)
        // pushAnnotation attaches to the element added just before it, so each description must
        // stay directly after its addElement.
        it.pushAnnotation(AiToolDescriptionImpl36("""Id path of the pane read, as an address's diagram takes it; absent if no id path names it, and then no element has an address"""))
        it.addElement("tables", false)
        it.addElement("relations", false)
        it.pushAnnotation(AiToolDescriptionImpl36("""Relations of the listed tables, including those without a line (see routed)"""))
        it.addElement("groups", false)
        it.addElement("callouts", false)
        it.addElement("shapes", false)
        it.addElement("zoom", false)
        it.pushAnnotation(AiToolDescriptionImpl36("""Pane zoom; 1.0 is unscaled. Columns are not drawn, so not clickable, at 0.25 and below, relation lines at 0.1 and below"""))
        it.addElement("routing", false)
        it.pushAnnotation(AiToolDescriptionImpl36("""Router status; a relation line is clickable only under CONNECTED_ALL or CONNECTED_SOME. wait_until_idle waits for routing"""))
        it.addElement("visibleRect", false)
        it.pushAnnotation(AiToolDescriptionImpl36("""Area the pane shows, in diagram coordinates"""))
        // Class-level annotation, applied to the descriptor as a whole rather than to visibleRect.
        it.pushClassAnnotation(AiToolModelSlot())
    }

  /**
   * Opens one structure, lets the class write its own fields in element order, then closes it; the
   * begin and end calls must pair.
   */
  public fun encodeResult(encoder: Encoder, result: DiagramListItemsResult) {
    val composite = encoder.beginStructure(descriptor)
    DiagramListItemsResult.`write$Self`(result, composite, descriptor)
    composite.endStructure(descriptor)
  }

  public fun decodeResult(decoder: Decoder): DiagramListItemsResult {
    // bit i is set once element i has been read
    var bitMask0: Int
    var value0: String? = null
    var value1: List<ClickableTable>? = null
    var value2: List<ClickableRelation>? = null
    var value3: List<ClickableGroup>? = null
    var value4: List<Callout>? = null
    var value5: List<Shape>? = null
    // Primitive, so it needs a starting value; 0.0 remains only if zoom never arrives.
    var value6: Double = 0.0
    var value7: RoutingStatus? = null
    var value8: DiagramRect? = null
    val composite = decoder.beginStructure(descriptor)
    // Indices 0, 6 and 8 are not read from this array; those elements use fixed serializers below.
    val lazySerializers = DiagramListItemsResult.`childSerializers$cp`()
    // Formats that promise every element in order take this single pass with no index lookups.
    if (composite.decodeSequentially()) {
      // 511 is nine set bits (2^9 − 1), marking all elements as read, since this path decodes each
      // one.
      bitMask0 = 511
      value0 = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer,
          value0)
      value1 = composite.decodeSerializableElement(descriptor, 1,
          lazySerializers[1].value as DeserializationStrategy<List<ClickableTable>>, value1)
      value2 = composite.decodeSerializableElement(descriptor, 2,
          lazySerializers[2].value as DeserializationStrategy<List<ClickableRelation>>, value2)
      value3 = composite.decodeSerializableElement(descriptor, 3,
          lazySerializers[3].value as DeserializationStrategy<List<ClickableGroup>>, value3)
      value4 = composite.decodeSerializableElement(descriptor, 4,
          lazySerializers[4].value as DeserializationStrategy<List<Callout>>, value4)
      value5 = composite.decodeSerializableElement(descriptor, 5,
          lazySerializers[5].value as DeserializationStrategy<List<Shape>>, value5)
      value6 = composite.decodeDoubleElement(descriptor, 6)
      value7 = composite.decodeSerializableElement(descriptor, 7,
          lazySerializers[7].value as DeserializationStrategy<RoutingStatus>, value7)
      value8 = composite.decodeSerializableElement(descriptor, 8, DiagramRectSerializer,
          value8)
    } else {
      var decoded = true
      bitMask0 = 0
      // Reads elements in whatever order and number the input gives until DECODE_DONE; a repeated
      // element is decoded again with the earlier value passed as the previous one.
      while (decoded) {
        val index = composite.decodeElementIndex(descriptor)
        when (index) {
          CompositeDecoder.DECODE_DONE -> decoded = false
          0 -> {
            value0 = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer,
                value0)
            // Element 6 (zoom) sets 64 = 2^6, so after reading only tables and zoom the mask is 2
            // or 64 = 66.
            bitMask0 = bitMask0 or 1
          }
          1 -> {
            value1 = composite.decodeSerializableElement(descriptor, 1,
                lazySerializers[1].value as DeserializationStrategy<List<ClickableTable>>, value1)
            bitMask0 = bitMask0 or 2
          }
          2 -> {
            value2 = composite.decodeSerializableElement(descriptor, 2,
                lazySerializers[2].value as DeserializationStrategy<List<ClickableRelation>>,
                value2)
            bitMask0 = bitMask0 or 4
          }
          3 -> {
            value3 = composite.decodeSerializableElement(descriptor, 3,
                lazySerializers[3].value as DeserializationStrategy<List<ClickableGroup>>, value3)
            bitMask0 = bitMask0 or 8
          }
          4 -> {
            value4 = composite.decodeSerializableElement(descriptor, 4,
                lazySerializers[4].value as DeserializationStrategy<List<Callout>>, value4)
            bitMask0 = bitMask0 or 16
          }
          5 -> {
            value5 = composite.decodeSerializableElement(descriptor, 5,
                lazySerializers[5].value as DeserializationStrategy<List<Shape>>, value5)
            bitMask0 = bitMask0 or 32
          }
          6 -> {
            value6 = composite.decodeDoubleElement(descriptor, 6)
            bitMask0 = bitMask0 or 64
          }
          7 -> {
            value7 = composite.decodeSerializableElement(descriptor, 7,
                lazySerializers[7].value as DeserializationStrategy<RoutingStatus>, value7)
            bitMask0 = bitMask0 or 128
          }
          8 -> {
            value8 = composite.decodeSerializableElement(descriptor, 8, DiagramRectSerializer,
                value8)
            bitMask0 = bitMask0 or 256
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    composite.endStructure(descriptor)
    // Passes the read mask so the constructor can tell absent elements from read ones; the
    // trailing null fills its final marker parameter.
    return DiagramListItemsResult(bitMask0, value0, value1, value2, value3, value4, value5, value6,
        value7, value8, null)
  }

  /**
   * Array order must follow element indices: fixed serializers fill 0, 6 and 8 and the class's
   * lazy array the rest, with diagram made nullable to match its optional null value.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val lazySerializers = DiagramListItemsResult.`childSerializers$cp`()
    return arrayOf(StringSerializer.nullable, lazySerializers[1].value, lazySerializers[2].value,
        lazySerializers[3].value, lazySerializers[4].value, lazySerializers[5].value, DoubleSerializer,
        lazySerializers[7].value, DiagramRectSerializer)
  }

  /**
   * serialize and deserialize only route to the named helpers, which hold the logic.
   */
  override fun serialize(encoder: Encoder, value: DiagramListItemsResult) {
    encodeResult(encoder, value)
  }

  override fun deserialize(decoder: Decoder): DiagramListItemsResult = decodeResult(decoder)
}
