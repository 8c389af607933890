/*
 * Converts UiAnswerFileChooserArguments to and from kotlinx.serialization encoders and decoders.
 * The init block builds a descriptor with five optional elements: paths, cancel, caption,
 * captionMs and returnOpenedWindowTree. Each element carries an AiToolDescriptionImpl39
 * annotation, and the class carries AiToolModelAnnotation34. Writing hands the fields to the
 * class's own write$Self between beginStructure and endStructure. Reading decodes the elements
 * either in fixed order or by index, records the ones present in a bit mask, and passes that mask
 * with the values to the constructor. childSerializers lists the element serializers in the same
 * index order that the descriptor and the reader use.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserArguments
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * A single shared instance that the companion's serializer() returns; serialize and deserialize
 * pass straight through to writeArguments and readArguments.
 */
public object UiAnswerFileChooserArgumentsSerializer : GeneratedSerializer<UiAnswerFileChooserArguments> {
  /**
   * Set once in init. The element indexes 0 to 4 fixed there are the ones readArguments decodes
   * and childSerializers lists, so all three must change together.
   */
  override public val descriptor: SerialDescriptor

  init {
    val serialDescriptor: SerialDescriptor =
        with(
            PluginGeneratedSerialDescriptor(
                "com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserArguments",
                this,
                5,
            )
        ) {
          // Index 0. Passing true marks the element optional, so input may leave it out. Each
          // pushAnnotation attaches to the element added just before it, so every addElement and
          // its annotation must stay adjacent and in this order.
          addElement("paths", true)
          pushAnnotation(
              AiToolDescriptionImpl39(
                  "Absolute paths on the instance's machine: one for an OPEN, SAVE or DIRECTORY chooser, one or more for OPEN_MULTIPLE. Each path must exist, except a SAVE path, whose directory must. Given instead of cancel"
              )
          )
          // Index 1, optional, decoded as a plain Boolean.
          addElement("cancel", true)
          pushAnnotation(
              AiToolDescriptionImpl39(
                  "true cancels the chooser; given instead of paths"
              )
          )
          // Index 2, optional, decoded through a nullable String serializer.
          addElement("caption", true)
          pushAnnotation(
              AiToolDescriptionImpl39(
                  "While a video session records, the words of the caption bar that shows in place of the chooser, which shows on no screen, before the answer goes in. When left out: \"Choosing < file name>…\" naming the first path, \"and N more files\" where there are more, and \"Cancelling the file dialog…\" for cancel. Checked and otherwise ignored outside a session"
              )
          )
          // Index 3, optional, decoded as a Long.
          addElement("captionMs", true)
          pushAnnotation(
              AiToolDescriptionImpl39(
                  "While a video session records, how long the caption shows once faded in, in milliseconds of clip time; the answer goes in as it starts to fade out. Checked and otherwise ignored outside a session"
              )
          )
          // Index 4, optional, decoded as a plain Boolean.
          addElement("returnOpenedWindowTree", true)
          pushAnnotation(
              AiToolDescriptionImpl39(
                  "false leaves openedWindowTree out; windows is answered either way"
              )
          )
          // Attaches AiToolModelAnnotation34 to the class as a whole rather than to the last
          // element added.
          pushClassAnnotation(AiToolModelAnnotation34())
          // Hands the finished descriptor out of the with block.
          this
        }

    this.descriptor = serialDescriptor
  }

  /**
   * Opens a structure for this descriptor, lets UiAnswerFileChooserArguments.write$Self emit the
   * fields, then closes it; endStructure must come after every field is written.
   */
  public fun writeArguments(encoder: Encoder, arguments: UiAnswerFileChooserArguments): Unit {
    val fileChooserArguments = encoder.beginStructure(descriptor)
    UiAnswerFileChooserArguments.`write$Self`(arguments, fileChooserArguments, descriptor)
    fileChooserArguments.endStructure(descriptor)
  }

  /**
   * Builds the arguments from formats that stream elements in index order as well as from formats
   * that name each element as it arrives.
   */
  public fun readArguments(decoder: Decoder): UiAnswerFileChooserArguments {
    val fileChooserArguments = decoder.beginStructure(descriptor)
    // bitMask0 records which elements were present in the input
    var bitMask0 = 0
    // Starting values for every element. An element missing from the input keeps its value here,
    // its mask bit stays clear, and both go to the constructor.
    var paths: List<String?>? = null
    var cancel: Boolean = false
    var caption: String? = null
    var captionMs: Long = 0
    var returnOpenedWindowTree: Boolean = false
    // True means the format supplies all five elements in index order, so each is read once
    // without asking for indexes.
    if (fileChooserArguments.decodeSequentially()) {
      // The list serializer comes from the class's own getSerializers() at index 0 and is cast to
      // its typed form; the current value is passed in as the previous one.
      paths = fileChooserArguments.decodeNullableSerializableElement(descriptor, 0,
          UiAnswerFileChooserArguments.getSerializers().get(0).value as KSerializer<List<String?>?>,
          paths)
      // Element n sets bit 1 shl n: paths 0x01, cancel 0x02, caption 0x04, captionMs 0x08,
      // returnOpenedWindowTree 0x10.
      bitMask0 = bitMask0 or 0x00000001
      cancel = fileChooserArguments.decodeBooleanElement(descriptor, 1)
      bitMask0 = bitMask0 or 0x00000002
      caption = fileChooserArguments.decodeNullableSerializableElement(descriptor, 2,
          StringSerializer, caption)
      bitMask0 = bitMask0 or 0x00000004
      captionMs = fileChooserArguments.decodeLongElement(descriptor, 3)
      bitMask0 = bitMask0 or 0x00000008
      returnOpenedWindowTree = fileChooserArguments.decodeBooleanElement(descriptor, 4)
      bitMask0 = bitMask0 or 0x00000010
    } else {
      var endOfInput: Boolean = false
      // Reads elements in whatever order the input gives until decodeElementIndex returns -1. An
      // element seen twice is decoded again, and the later value wins.
      while (!endOfInput) {
          // An index outside 0 to 4 throws UnknownFieldException, so unknown elements are never
          // skipped silently.
          when (val i: Int = fileChooserArguments.decodeElementIndex(descriptor)) {
            -1 -> endOfInput = true
            0 -> {
              paths = fileChooserArguments.decodeNullableSerializableElement(descriptor, 0,
                  UiAnswerFileChooserArguments.getSerializers().get(0).value as KSerializer<List<String?>?>,
                  paths)
              // Example: input holding only cancel and caption ends with bitMask0 = 0x02 or 0x04 =
              // 0x06, paths still null and captionMs still 0.
              bitMask0 = bitMask0 or 0x00000001
            }
            1 -> {
              cancel = fileChooserArguments.decodeBooleanElement(descriptor, 1)
              bitMask0 = bitMask0 or 0x00000002
            }
            2 -> {
              caption = fileChooserArguments.decodeNullableSerializableElement(descriptor, 2,
                  StringSerializer, caption)
              bitMask0 = bitMask0 or 0x00000004
            }
            3 -> {
              captionMs = fileChooserArguments.decodeLongElement(descriptor, 3)
              bitMask0 = bitMask0 or 0x00000008
            }
            4 -> {
              returnOpenedWindowTree = fileChooserArguments.decodeBooleanElement(descriptor, 4)
              bitMask0 = bitMask0 or 0x00000010
            }
            else -> throw UnknownFieldException(i)
          }
      }
    }
    // Called only after every element has been read, closing the structure opened at the top.
    fileChooserArguments.endStructure(descriptor)
    // The mask comes first so the constructor can tell the elements that were given from those
    // that were absent.
    return UiAnswerFileChooserArguments(bitMask0, paths, cancel, caption, captionMs,
        returnOpenedWindowTree, null)
  }

  /**
   * Serializers in descriptor order. Paths uses the class's own list serializer made nullable,
   * caption uses a nullable String serializer, and the other three use plain Boolean or Long
   * serializers.
   */
  override public fun childSerializers(): Array<KSerializer<*>> {
    val uiAnswerFileChooserArguments: Array<Lazy<KSerializer<*>>> =
        UiAnswerFileChooserArguments.getSerializers()
    return arrayOf<KSerializer<*>>(
      uiAnswerFileChooserArguments[0].value.nullable,
      BooleanSerializer,
      StringSerializer.nullable,
      LongSerializer,
      BooleanSerializer,
    )
  }

  override public fun serialize(encoder: Encoder, `value`: UiAnswerFileChooserArguments) =
      writeArguments(encoder, value)

  override public fun deserialize(decoder: Decoder): UiAnswerFileChooserArguments =
      readArguments(decoder)
}
