/*
 * Converts OpenedProject to and from kotlinx.serialization formats as two required string
 * elements, name and path. The descriptor built in init names both, marks neither as optional and
 * attaches description annotations. serialize leaves the writing of elements to
 * OpenedProject.writeSelf. deserialize reads either in order or by index, tracks which elements
 * arrived in a bit mask, and passes that mask to the constructor with the values.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.OpenedProject
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object OpenedProjectSerializer : GeneratedSerializer<OpenedProject> {
  public override val descriptor: SerialDescriptor

  init {
    val serialDescriptor = PluginGeneratedSerialDescriptor(
      "com.alravia.dbschema.ai.mcp.puppet.tool.app.OpenedProject", this, 2)
    // false on both elements makes name and path required in the descriptor.
    serialDescriptor.addElement("name", false)
    serialDescriptor.pushAnnotation(OpenedProjectDescription("Project name read from the file, which can differ from the file name"))
    serialDescriptor.addElement("path", false)
    serialDescriptor.pushAnnotation(OpenedProjectDescription("Absolute path the project was opened from"))
    serialDescriptor.pushClassAnnotation(OpenedProjectClassAnnotation())
    descriptor = serialDescriptor
  }

  public override fun serialize(encoder: Encoder, `value`: OpenedProject) {
    val serialDescriptor = descriptor
    val composite: CompositeEncoder = encoder.beginStructure(serialDescriptor)
    OpenedProject.writeSelf(value, composite, serialDescriptor)
    composite.endStructure(serialDescriptor)
  }

  public override fun deserialize(decoder: Decoder): OpenedProject {
    val serialDescriptor = descriptor
    var decoding = true
    // bit mask of the elements read so far
    var seen = 0
    var name: String? = null
    var path: String? = null
    val composite: CompositeDecoder = decoder.beginStructure(serialDescriptor)
    // Sequential mode reads both strings in index order without asking for indices.
    if (composite.decodeSequentially()) {
      name = composite.decodeStringElement(serialDescriptor, 0)
      seen = seen or 1
      path = composite.decodeStringElement(serialDescriptor, 1)
      seen = seen or 2
    } else {
      while (decoding) {
        // Input order is free: reading only path gives seen = 2, and reading both gives 3.
        when (val index = composite.decodeElementIndex(serialDescriptor)) {
          CompositeDecoder.DECODE_DONE -> decoding = false
          0 -> {
            name = composite.decodeStringElement(serialDescriptor, 0)
            seen = seen or 1
          }
          1 -> {
            path = composite.decodeStringElement(serialDescriptor, 1)
            seen = seen or 2
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    composite.endStructure(serialDescriptor)
    // A missing element leaves its local null and its bit clear, and the mask carries that fact to
    // the constructor along with the values.
    return OpenedProject(seen, name, path, null)
  }

  /**
   * Two plain string serializers in index order, one for each required element.
   */
  public override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf(String.serializer(), String.serializer())
}
