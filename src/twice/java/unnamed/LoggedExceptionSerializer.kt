/*
 * Converts LoggedException to and from kotlinx.serialization formats as three elements: a required
 * className string and optional message and stacktrace strings. init builds the descriptor once
 * with names, optional flags and description annotations. serialize hands the writing to
 * LoggedException.writeSelf. deserialize collects elements into locals and a bit mask before
 * calling the constructor.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.LoggedException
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

public object LoggedExceptionSerializer : GeneratedSerializer<LoggedException> {
  public override val descriptor: SerialDescriptor

  init {
    // The count 3 must equal the number of addElement calls and the length of childSerializers.
    val serialDescriptor = PluginGeneratedSerialDescriptor(
      "com.alravia.dbschema.ai.mcp.puppet.tool.app.LoggedException", this, 3)
    serialDescriptor.addElement("className", false)
    // true marks message as optional, so input may omit it; the local then stays null and bit 2
    // stays unset.
    serialDescriptor.addElement("message", true)
    serialDescriptor.pushAnnotation(LoggedExceptionDescription("Exception message; absent if none"))
    serialDescriptor.addElement("stacktrace", true)
    serialDescriptor.pushAnnotation(LoggedExceptionDescription("Stack trace as text; absent if none"))
    serialDescriptor.pushClassAnnotation(LoggedExceptionClassAnnotation())
    descriptor = serialDescriptor
  }

  public override fun serialize(encoder: Encoder, `value`: LoggedException) {
    val serialDescriptor = descriptor
    val composite: CompositeEncoder = encoder.beginStructure(serialDescriptor)
    LoggedException.writeSelf(value, composite, serialDescriptor)
    composite.endStructure(serialDescriptor)
  }

  public override fun deserialize(decoder: Decoder): LoggedException {
    val serialDescriptor = descriptor
    var decoding = true
    // bit mask of the elements read so far
    var seen = 0
    var className: String? = null
    var message: String? = null
    var stacktrace: String? = null
    val composite: CompositeDecoder = decoder.beginStructure(serialDescriptor)
    // Sequential formats deliver all three elements in index order, so no index loop is needed.
    if (composite.decodeSequentially()) {
      // className uses the non-nullable string read, unlike the two optional elements.
      className = composite.decodeStringElement(serialDescriptor, 0)
      seen = seen or 1
      message = composite.decodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), message)
      seen = seen or 2
      stacktrace = composite.decodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), stacktrace)
      seen = seen or 4
    } else {
      while (decoding) {
        // Each index sets its own bit: 1 for className, 2 for message, 4 for stacktrace; for
        // example, className and stacktrace alone give seen = 5.
        when (val index = composite.decodeElementIndex(serialDescriptor)) {
          CompositeDecoder.DECODE_DONE -> decoding = false
          0 -> {
            className = composite.decodeStringElement(serialDescriptor, 0)
            seen = seen or 1
          }
          1 -> {
            message = composite.decodeNullableSerializableElement(serialDescriptor, 1, String.serializer(), message)
            seen = seen or 2
          }
          2 -> {
            stacktrace = composite.decodeNullableSerializableElement(serialDescriptor, 2, String.serializer(), stacktrace)
            seen = seen or 4
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    composite.endStructure(serialDescriptor)
    // An omitted message or stacktrace reaches the constructor as null with its bit clear; the
    // mask records which elements were actually read.
    return LoggedException(seen, className, message, stacktrace, null)
  }

  /**
   * Entries follow element indices 0, 1 and 2; the two optional strings use nullable serializers.
   */
  public override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf(String.serializer(), String.serializer().nullable, String.serializer().nullable)
}
