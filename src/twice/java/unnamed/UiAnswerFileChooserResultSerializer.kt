/*
 * Converts UiAnswerFileChooserResult to and from kotlinx.serialization encoders and decoders. The
 * init block builds a descriptor with six elements. Answered, chooser, windows and idle are marked
 * required, while pending and openedWindowTree are optional. Most elements carry an
 * AiToolDescriptionImpl39 annotation, and the class carries AiToolModelAnnotation34. Writing
 * delegates to the class's write$Self inside one structure. Reading decodes the elements in fixed
 * order or by index, sets one mask bit per element seen, and passes the mask and values to the
 * constructor. Chooser and windows use the named ChooserInfoSerializer and
 * WindowsChangedSerializer, while the two lists take their serializers from the class's
 * getSerializers().
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * A single shared instance that the companion's serializer() returns; serialize and deserialize
 * pass through to writeResult and readResult.
 */
public object UiAnswerFileChooserResultSerializer : GeneratedSerializer<UiAnswerFileChooserResult> {
  /**
   * Set once in init. Indexes 0 to 5 there must match those in readResult and childSerializers.
   */
  override public val descriptor: SerialDescriptor

  init {
    val serialDescriptor: SerialDescriptor =
        with(
            PluginGeneratedSerialDescriptor(
                "com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiAnswerFileChooserResult",
                this,
                6,
            )
        ) {
          // Index 0. False marks it required, as it does for chooser, windows and idle.
          addElement("answered", false)
          pushAnnotation(
              AiToolDescriptionImpl39(
                  "Always true; a call that cannot answer fails, leaving the chooser pending"
              )
          )
          // Chooser gets no annotation, because the next pushAnnotation follows the windows
          // element and attaches to windows.
          addElement("chooser", false)
          addElement("windows", false)
          pushAnnotation(
              AiToolDescriptionImpl39(
                  "Windows the answer opened or closed, and the modal window or next chooser it stopped at; a non-modal window is only ever opened, never blockedOn"
              )
          )
          addElement("idle", false)
          pushAnnotation(
              AiToolDescriptionImpl39(
                  "Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on"
              )
          )
          // Index 4, the first optional element; the annotation attaches to pending.
          addElement("pending", true)
          pushAnnotation(
              AiToolDescriptionImpl39(
                  "What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle"
              )
          )
          // Index 5, optional, holding a nullable list of ComponentNode.
          addElement("openedWindowTree", true)
          pushAnnotation(
              AiToolDescriptionImpl39(
                  "Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false"
              )
          )
          // Class-level annotation, separate from the per-element ones.
          pushClassAnnotation(AiToolModelAnnotation34())
          this
        }

    this.descriptor = serialDescriptor
  }

  /**
   * Opens a structure, lets UiAnswerFileChooserResult.write$Self write the fields, then closes it.
   */
  public fun writeResult(encoder: Encoder, result: UiAnswerFileChooserResult): Unit {
    val fileChooserResult = encoder.beginStructure(descriptor)
    UiAnswerFileChooserResult.`write$Self`(result, fileChooserResult, descriptor)
    fileChooserResult.endStructure(descriptor)
  }

  /**
   * Reads the six elements from formats that are sequential or indexed and hands them, with a
   * presence mask, to the constructor.
   */
  public fun readResult(decoder: Decoder): UiAnswerFileChooserResult {
    val fileChooserResult = decoder.beginStructure(descriptor)
    // bitMask0 records which elements were present in the input
    var bitMask0 = 0
    // Starting values. An absent element keeps its value here and its mask bit stays clear.
    var answered: Boolean = false
    var chooser: ChooserInfo? = null
    var windows: WindowsChanged? = null
    var idle: Boolean = false
    var pending: List<String>? = null
    var openedWindowTree: List<ComponentNode>? = null
    // True means all six elements arrive in index order, so none needs an index lookup.
    if (fileChooserResult.decodeSequentially()) {
      answered = fileChooserResult.decodeBooleanElement(descriptor, 0)
      bitMask0 = bitMask0 or 0x00000001
      // Chooser and windows are non-null elements, decoded with their named serializers and passed
      // their previous value.
      chooser = fileChooserResult.decodeSerializableElement(descriptor, 1, ChooserInfoSerializer,
          chooser)
      bitMask0 = bitMask0 or 0x00000002
      windows = fileChooserResult.decodeSerializableElement(descriptor, 2, WindowsChangedSerializer,
          windows)
      bitMask0 = bitMask0 or 0x00000004
      idle = fileChooserResult.decodeBooleanElement(descriptor, 3)
      bitMask0 = bitMask0 or 0x00000008
      // The serializer for the nullable pending list comes from the class's getSerializers() at
      // index 4 and is cast to its typed form.
      pending = fileChooserResult.decodeNullableSerializableElement(descriptor, 4,
          UiAnswerFileChooserResult.getSerializers().get(4).value as KSerializer<List<String>?>,
          pending)
      bitMask0 = bitMask0 or 0x00000010
      openedWindowTree = fileChooserResult.decodeNullableSerializableElement(descriptor, 5,
          UiAnswerFileChooserResult.getSerializers().get(5).value as KSerializer<List<ComponentNode>?>,
          openedWindowTree)
      // Element n sets bit 1 shl n. Example: answered, chooser, windows, idle and pending present
      // but openedWindowTree absent gives 0x1F.
      bitMask0 = bitMask0 or 0x00000020
    } else {
      var endOfInput: Boolean = false
      // Loops until decodeElementIndex returns -1; a repeated element is decoded again, and the
      // later value replaces the earlier one.
      while (!endOfInput) {
          // An index outside 0 to 5 throws UnknownFieldException.
          when (val i: Int = fileChooserResult.decodeElementIndex(descriptor)) {
            -1 -> endOfInput = true
            0 -> {
              answered = fileChooserResult.decodeBooleanElement(descriptor, 0)
              bitMask0 = bitMask0 or 0x00000001
            }
            1 -> {
              chooser = fileChooserResult.decodeSerializableElement(descriptor, 1, ChooserInfoSerializer,
                  chooser)
              bitMask0 = bitMask0 or 0x00000002
            }
            2 -> {
              windows = fileChooserResult.decodeSerializableElement(descriptor, 2,
                  WindowsChangedSerializer, windows)
              bitMask0 = bitMask0 or 0x00000004
            }
            3 -> {
              idle = fileChooserResult.decodeBooleanElement(descriptor, 3)
              bitMask0 = bitMask0 or 0x00000008
            }
            4 -> {
              pending = fileChooserResult.decodeNullableSerializableElement(descriptor, 4,
                  UiAnswerFileChooserResult.getSerializers().get(4).value as KSerializer<List<String>?>,
                  pending)
              bitMask0 = bitMask0 or 0x00000010
            }
            5 -> {
              openedWindowTree = fileChooserResult.decodeNullableSerializableElement(descriptor, 5,
                  UiAnswerFileChooserResult.getSerializers().get(5).value as KSerializer<List<ComponentNode>?>,
                  openedWindowTree)
              bitMask0 = bitMask0 or 0x00000020
            }
            else -> throw UnknownFieldException(i)
          }
      }
    }
    // Closes the structure only after the last element has been read.
    fileChooserResult.endStructure(descriptor)
    // The mask is passed first so the constructor can tell present elements from absent ones.
    return UiAnswerFileChooserResult(bitMask0, answered, chooser, windows, idle, pending,
        openedWindowTree, null)
  }

  /**
   * Serializers in descriptor order. Indexes 0 to 3 are non-null; indexes 4 and 5 are the class's
   * list serializers wrapped as nullable.
   */
  override public fun childSerializers(): Array<KSerializer<*>> {
    val uiAnswerFileChooserResult: Array<Lazy<KSerializer<*>>> =
        UiAnswerFileChooserResult.getSerializers()
    return arrayOf<KSerializer<*>>(
      BooleanSerializer,
      ChooserInfoSerializer,
      WindowsChangedSerializer,
      BooleanSerializer,
      uiAnswerFileChooserResult[4].value.nullable,
      uiAnswerFileChooserResult[5].value.nullable,
    )
  }

  override public fun serialize(encoder: Encoder, `value`: UiAnswerFileChooserResult) =
      writeResult(encoder, value)

  override public fun deserialize(decoder: Decoder): UiAnswerFileChooserResult = readResult(decoder)
}
