/*
 * Serializes ShapeUpdateArguments with kotlinx.serialization as six elements: projectId, diagram
 * and shape are required strings, while text, style and color are optional and nullable. Reading
 * collects the elements into locals, records in a bit mask which arrived, and passes mask and
 * values to the ShapeUpdateArguments constructor. Writing delegates to
 * ShapeUpdateArguments.writeSelf between beginStructure and endStructure. The serializer for style
 * is taken from ShapeUpdateArguments.getSerializers() at index 4, both when reading and in
 * childSerializers.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.WireShapeStyle
import com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeUpdateArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ShapeUpdateArgumentsSerializer : GeneratedSerializer<ShapeUpdateArguments>{
  override val descriptor: SerialDescriptor
  
  init {
    // The count of 6 must equal the number of addElement calls below, and their order fixes the
    // indices 0 to 5.
    val serialDesc = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.shape.ShapeUpdateArguments", this, 6)
    serialDesc.addElement("projectId", false)
    // Each pushAnnotation describes the element added directly before it.
    serialDesc.pushAnnotation(AiToolDescriptionAnnotation("The project's id from project_list_open"))
    serialDesc.addElement("diagram", false)
    serialDesc.pushAnnotation(AiToolDescriptionAnnotation("The diagram's name, or its path \"Folder / Name\" where names repeat"))
    serialDesc.addElement("shape", false)
    serialDesc.pushAnnotation(AiToolDescriptionAnnotation("The shape's text, its first line, or the text\'s beginning"))
    serialDesc.addElement("text", true)
    serialDesc.pushAnnotation(AiToolDescriptionAnnotation("The new text"))
    serialDesc.addElement("style", true)
    // Because no description follows style, style carries no description; the "#rrggbb" text
    // belongs to color, the element added just before it.
    serialDesc.addElement("color", true)
    serialDesc.pushAnnotation(AiToolDescriptionAnnotation("#rrggbb"))
    // This class annotation is AiToolModelAnnotation10, while the two other serializers here
    // attach AiToolModelAnnotation12.
    serialDesc.pushClassAnnotation(AiToolModelAnnotation10())
    descriptor = serialDesc
  }

  fun writeArguments(
    encoder: Encoder,
    arguments: ShapeUpdateArguments,
  ) {
    val descriptor_ : SerialDescriptor = descriptor
    val output = encoder.beginStructure(descriptor_)
    ShapeUpdateArguments.writeSelf(arguments, output, descriptor_)
    output.endStructure(descriptor_)
  }

  fun readArguments(decoder: Decoder): ShapeUpdateArguments {
    val descriptor_ : SerialDescriptor = descriptor
    val input = decoder.beginStructure(descriptor_)
    var readAll = true
    // Bits 1, 2, 4, 8, 16 and 32 stand for projectId, diagram, shape, text, style and color. The
    // three required strings give 7, and all six elements give 63.
    var readIndex = 0
    var projectId : String? = null
    var diagram : String? = null
    var shape : String? = null
    var text : String? = null
    var style : WireShapeStyle? = null
    var color : String? = null
    // Only entry 4 is used, to decode style; the other nullable elements use StringSerializer
    // directly.
    val childSerializers = (ShapeUpdateArguments.getSerializers())
    // In declared-order formats, all six elements are read in sequence, with null as the previous
    // value for the nullable ones.
    if (input.decodeSequentially()) {
      projectId = input.decodeStringElement(descriptor_, 0)
      readIndex = readIndex or 1
      diagram = input.decodeStringElement(descriptor_, 1)
      readIndex = readIndex or 2
      shape = input.decodeStringElement(descriptor_, 2)
      readIndex = readIndex or 4
      text = input.decodeNullableSerializableElement(descriptor_, 3, StringSerializer, text)
      readIndex = readIndex or 8
      style = input.decodeNullableSerializableElement(descriptor_, 4, (childSerializers[4].value ), style)
      readIndex = readIndex or 16
      color = input.decodeNullableSerializableElement(descriptor_, 5, StringSerializer, color)
      readIndex = readIndex or 32
    } else {
      // Otherwise indices arrive in the input's order until -1 ends the loop. An index above 5
      // throws UnknownFieldException.
      while (readAll) {
        val idx : Int = input.decodeElementIndex(descriptor_)
        when (idx) {
          -1 -> {
            readAll = false
          }
          
          0 -> {
            projectId = input.decodeStringElement(descriptor_, 0)
            readIndex = readIndex or 1
          }
          
          1 -> {
            diagram = input.decodeStringElement(descriptor_, 1)
            readIndex = readIndex or 2
          }
          
          2 -> {
            shape = input.decodeStringElement(descriptor_, 2)
            readIndex = readIndex or 4
          }
          
          3 -> {
            text = input.decodeNullableSerializableElement(descriptor_, 3, StringSerializer, text)
            readIndex = readIndex or 8
          }
          
          4 -> {
            // If style appears again, the earlier decoded value is handed in as the previous
            // value.
            style = input.decodeNullableSerializableElement(descriptor_, 4, (childSerializers[4].value ), style)
            readIndex = readIndex or 16
          }
          
          5 -> {
            color = input.decodeNullableSerializableElement(descriptor_, 5, StringSerializer, color)
            readIndex = readIndex or 32
          }
          
          else -> throw UnknownFieldException(idx)
        }
      }
    }
    input.endStructure(descriptor_)
    // Absent optional elements stay null with their bits clear; for example, input without color
    // gives mask 31. The final argument is null.
    return ShapeUpdateArguments(readIndex, projectId, diagram, shape, text, style, color, null)
  
  }

  /**
   * The entries follow index order and must match the descriptor's element kinds, with the last
   * three made nullable to match the optional fields.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    StringSerializer,
    StringSerializer,
    StringSerializer,
    (StringSerializer.nullable ),
    (ShapeUpdateArguments.getSerializers()[4].value  ).nullable,
    (StringSerializer.nullable ),
  )
  override fun serialize(encoder: Encoder, value: ShapeUpdateArguments) = writeArguments(encoder, value)
  override fun deserialize(decoder: Decoder): ShapeUpdateArguments = readArguments(decoder)
}
