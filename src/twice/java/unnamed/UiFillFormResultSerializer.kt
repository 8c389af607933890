/*
 * Converts UiFillFormResult to and from kotlinx.serialization encoders and decoders. The init
 * block builds a descriptor with six elements. Filled and windows are required; stoppedAt, idle,
 * pending and openedWindowTree are optional. All elements except windows carry an
 * AiToolDescriptionImpl37 annotation, and the class carries AiToolModelAnnotation26. Writing
 * delegates to the class's write$Self inside one structure. Reading decodes the elements in fixed
 * order or by index, records each one seen as a bit in a mask, and passes the mask and values to
 * the constructor. Unlike the file-chooser result, idle here is a nullable Boolean and stoppedAt a
 * nullable Int.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFillFormResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * A single shared instance; serialize and deserialize pass straight through to writeResult and
 * readResult.
 */
public object UiFillFormResultSerializer : GeneratedSerializer<UiFillFormResult> {
  /**
   * Set once in init. Indexes 0 to 5 there must match readResult and childSerializers.
   */
  override public val descriptor: SerialDescriptor

  init {
    val serialDescriptor: SerialDescriptor =
        with(
            PluginGeneratedSerialDescriptor(
                "com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiFillFormResult",
                this,
                6,
            )
        ) {
          // Index 0, required. The pushAnnotation after each addElement attaches to that element,
          // so pairs must stay together and in order.
          addElement("filled", false)
          pushAnnotation(
              AiToolDescriptionImpl37(
                  "One entry per field attempted, in order. If windows.blockedOn is set, the list ends before the field that opened the window; once the window closes, the call goes on with that field without reporting"
              )
          )
          // Index 1, optional, decoded as a nullable Int.
          addElement("stoppedAt", true)
          pushAnnotation(
              AiToolDescriptionImpl37(
                  "0-based index of the field that failed; absent if none failed, or if windows.blockedOn is set"
              )
          )
          // Windows gets no annotation; the next pushAnnotation follows idle and attaches to idle.
          addElement("windows", false)
          // Index 3, optional, decoded as a nullable Boolean, so absent and explicitly null both
          // leave it null.
          addElement("idle", true)
          pushAnnotation(
              AiToolDescriptionImpl37(
                  "Whether the app went idle within the wait after the action; if false, pending says what still ran, and wait_until_idle waits on"
              )
          )
          addElement("pending", true)
          pushAnnotation(
              AiToolDescriptionImpl37(
                  "What still ran, or ran last before a quiet stretch, in wait_until_idle's forms; absent if idle"
              )
          )
          addElement("openedWindowTree", true)
          pushAnnotation(
              AiToolDescriptionImpl37(
                  "Where a window opened: its tree as ui_get_scene_graph answers it with its defaults, one entry per window: the modal window on top where the call opened it, otherwise every window the call opened that still shows, popups aside. Absent where none did, or with returnOpenedWindowTree false"
              )
          )
          // Class-level annotation, separate from the element annotations.
          pushClassAnnotation(AiToolModelAnnotation26())
          this
        }

    this.descriptor = serialDescriptor
  }

  /**
   * Opens a structure, lets UiFillFormResult.write$Self write every field, then closes it.
   */
  public fun writeResult(encoder: Encoder, result: UiFillFormResult): Unit {
    val fillFormResult = encoder.beginStructure(descriptor)
    UiFillFormResult.`write$Self`(result, fillFormResult, descriptor)
    fillFormResult.endStructure(descriptor)
  }

  /**
   * Builds a UiFillFormResult from formats that are sequential or indexed, tracking which of the
   * six elements arrived.
   */
  public fun readResult(decoder: Decoder): UiFillFormResult {
    val fillFormResult = decoder.beginStructure(descriptor)
    // bitMask0 records which elements were present in the input
    var bitMask0 = 0
    // Every local starts as null. An element missing from the input stays null here, its mask bit
    // stays clear, and both go to the constructor.
    var filled: List<UiFieldAttempt>? = null
    var stoppedAt: Int? = null
    var windows: WindowsChanged? = null
    var idle: Boolean? = null
    var pending: List<String>? = null
    var openedWindowTree: List<ComponentNode>? = null
    // True means all six elements arrive in index order and are read straight through.
    if (fillFormResult.decodeSequentially()) {
      // Filled is a non-null list whose serializer comes from the class's getSerializers() at
      // index 0 and is cast to its typed form.
      filled = fillFormResult.decodeSerializableElement(descriptor, 0,
          UiFillFormResult.getSerializers().get(0).value as KSerializer<List<UiFieldAttempt>>,
          filled)
      bitMask0 = bitMask0 or 0x00000001
      // Decoded through IntSerializer as a nullable element, with the previous value passed in.
      stoppedAt = fillFormResult.decodeNullableSerializableElement(descriptor, 1,
          IntSerializer, stoppedAt)
      bitMask0 = bitMask0 or 0x00000002
      windows = fillFormResult.decodeSerializableElement(descriptor, 2, WindowsChangedSerializer,
          windows)
      bitMask0 = bitMask0 or 0x00000004
      // Decoded through BooleanSerializer as a nullable element.
      idle = fillFormResult.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer,
          idle)
      bitMask0 = bitMask0 or 0x00000008
      pending = fillFormResult.decodeNullableSerializableElement(descriptor, 4,
          UiFillFormResult.getSerializers().get(4).value as KSerializer<List<String>?>, pending)
      bitMask0 = bitMask0 or 0x00000010
      openedWindowTree = fillFormResult.decodeNullableSerializableElement(descriptor, 5,
          UiFillFormResult.getSerializers().get(5).value as KSerializer<List<ComponentNode>?>,
          openedWindowTree)
      bitMask0 = bitMask0 or 0x00000020
    } else {
      var endOfInput: Boolean = false
      while (!endOfInput) {
          // Loops over the indexes the decoder reports until -1. An index outside 0 to 5 throws
          // UnknownFieldException, and a repeated element overwrites the earlier value.
          when (val i: Int = fillFormResult.decodeElementIndex(descriptor)) {
            -1 -> endOfInput = true
            0 -> {
              filled = fillFormResult.decodeSerializableElement(descriptor, 0,
                  UiFillFormResult.getSerializers().get(0).value as KSerializer<List<UiFieldAttempt>>,
                  filled)
              // Element n sets bit 1 shl n. Example: input with filled, windows and idle gives
              // 0x01 or 0x04 or 0x08 = 0x0D.
              bitMask0 = bitMask0 or 0x00000001
            }
            1 -> {
              stoppedAt = fillFormResult.decodeNullableSerializableElement(descriptor, 1,
                  IntSerializer, stoppedAt)
              bitMask0 = bitMask0 or 0x00000002
            }
            2 -> {
              windows = fillFormResult.decodeSerializableElement(descriptor, 2,
                  WindowsChangedSerializer, windows)
              bitMask0 = bitMask0 or 0x00000004
            }
            3 -> {
              idle = fillFormResult.decodeNullableSerializableElement(descriptor, 3,
                  BooleanSerializer, idle)
              bitMask0 = bitMask0 or 0x00000008
            }
            4 -> {
              pending = fillFormResult.decodeNullableSerializableElement(descriptor, 4,
                  UiFillFormResult.getSerializers().get(4).value as KSerializer<List<String>?>,
                  pending)
              bitMask0 = bitMask0 or 0x00000010
            }
            5 -> {
              openedWindowTree = fillFormResult.decodeNullableSerializableElement(descriptor, 5,
                  UiFillFormResult.getSerializers().get(5).value as KSerializer<List<ComponentNode>?>,
                  openedWindowTree)
              bitMask0 = bitMask0 or 0x00000020
            }
            else -> throw UnknownFieldException(i)
          }
      }
    }
    // Called only after every element has been read, closing the structure opened at the top.
    fillFormResult.endStructure(descriptor)
    // The mask is passed first so the constructor can tell the elements that were given from those
    // that were absent.
    return UiFillFormResult(bitMask0, filled, stoppedAt, windows, idle, pending, openedWindowTree, null)
  }

  /**
   * Serializers in descriptor order. Filled uses the class's list serializer as it is, stoppedAt
   * and idle use nullable Int and Boolean serializers, windows uses WindowsChangedSerializer, and
   * the last two use the class's list serializers made nullable.
   */
  override public fun childSerializers(): Array<KSerializer<*>> {
    val uiFillFormResult: Array<Lazy<KSerializer<*>>> = UiFillFormResult.getSerializers()
    return arrayOf<KSerializer<*>>(
      uiFillFormResult[0].value,
      IntSerializer.nullable,
      WindowsChangedSerializer,
      BooleanSerializer.nullable,
      uiFillFormResult[4].value.nullable,
      uiFillFormResult[5].value.nullable,
    )
  }

  override public fun serialize(encoder: Encoder, `value`: UiFillFormResult) =
      writeResult(encoder, value)

  override public fun deserialize(decoder: Decoder): UiFillFormResult = readResult(decoder)
}
