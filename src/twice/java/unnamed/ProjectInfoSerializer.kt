/*
 * Converts ProjectInfo to and from kotlinx.serialization formats as three elements: a required
 * name, an optional nullable path and a required modified flag. init builds the descriptor once
 * with these names, optional flags and description annotations. serialize hands the writing to
 * ProjectInfo.writeSelf. deserialize fills locals and a bit mask, either in order or by element
 * index, and then passes both to the constructor.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.ProjectInfo
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object ProjectInfoSerializer : GeneratedSerializer<ProjectInfo> {
  public override val descriptor: SerialDescriptor

  init {
    val serialDescriptor = PluginGeneratedSerialDescriptor(
      "com.alravia.dbschema.ai.mcp.puppet.tool.app.ProjectInfo", this, 3)
    serialDescriptor.addElement("name", false)
    // Only path is optional, so input may omit it; the pushAnnotation that follows tags path with
    // its description.
    serialDescriptor.addElement("path", true)
    serialDescriptor.pushAnnotation(ProjectInfoDescription("Path of the model file; absent if never saved"))
    serialDescriptor.addElement("modified", false)
    serialDescriptor.pushAnnotation(ProjectInfoDescription("Whether there are unsaved changes"))
    serialDescriptor.pushClassAnnotation(ProjectInfoClassAnnotation())
    descriptor = serialDescriptor
  }

  public override fun serialize(encoder: Encoder, `value`: ProjectInfo) {
    val serialDescriptor = descriptor
    val composite: CompositeEncoder = encoder.beginStructure(serialDescriptor)
    ProjectInfo.writeSelf(value, composite, serialDescriptor)
    composite.endStructure(serialDescriptor)
  }

  public override fun deserialize(decoder: Decoder): ProjectInfo {
    val serialDescriptor = descriptor
    var decoding = true
    // bit mask of the elements read so far
    var seen = 0
    var name: String? = null
    var path: String? = null
    // modified starts as false, so an unread flag still holds a primitive value; bit 4 shows
    // whether it was actually decoded.
    var modified = false
    val composite: CompositeDecoder = decoder.beginStructure(serialDescriptor)
    // Sequential formats supply all three elements in index order, and they are read here
    // directly.
    if (composite.decodeSequentially()) {
      name = composite.decodeStringElement(serialDescriptor, 0)
      seen = seen or 1
      // This is a nullable read: an explicit null path and an omitted path both end up as null,
      // and only bit 2 tells them apart.
      path = composite.decodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), path)
      seen = seen or 2
      modified = composite.decodeBooleanElement(serialDescriptor, 2)
      seen = seen or 4
    } else {
      while (decoding) {
        // The bits are 1 for name, 2 for path and 4 for modified; for example, name and modified
        // without path give seen = 5.
        when (val index = composite.decodeElementIndex(serialDescriptor)) {
          CompositeDecoder.DECODE_DONE -> decoding = false
          0 -> {
            name = composite.decodeStringElement(serialDescriptor, 0)
            seen = seen or 1
          }
          1 -> {
            path = composite.decodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), path)
            seen = seen or 2
          }
          2 -> {
            modified = composite.decodeBooleanElement(serialDescriptor, 2)
            seen = seen or 4
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    composite.endStructure(serialDescriptor)
    // The trailing null fills the constructor's final parameter; seen records which elements were
    // read.
    return ProjectInfo(seen, name, path, modified, null)
  }

  /**
   * Serializer order mirrors the indices: a string for name, a nullable string for path, a boolean
   * for modified.
   */
  public override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf(String.serializer(), String.serializer().nullable, Boolean.serializer())
}
