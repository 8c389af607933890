/*
 * Converts a DiagramGetResult to and from kotlinx.serialization formats as a structure of five
 * elements: dataNotice, detail, diagrams, missing and leftOut. The descriptor fixes the index of
 * each element, marks every element except diagrams as optional and attaches description
 * annotations. serialize goes through writeResult, which leaves field writing to
 * DiagramGetResult.writeSelf. deserialize goes through readResult, which collects the values and a
 * bit mask of the elements it read. Element serializers come from
 * DiagramGetResult.lazyChildSerializers and are indexed the same way as the elements.
 */
package unnamed

import com.alravia.dbschema.ai.domain.target.list.Detail
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetEntry
import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@kotlin.OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)
object DiagramGetResultSerializer : kotlinx.serialization.internal.GeneratedSerializer<com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetResult> {
  /**
   * The count 5 must match the addElement calls below and the indices 0 to 4 handled in
   * readResult.
   */
  override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor(
    "com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGetResult", this, 5
  ).apply {
    addElement("dataNotice", true)
    addElement("detail", true)
    // Each pushAnnotation attaches to the element added just before it, so this text describes
    // detail, not diagrams.
    pushAnnotation(AiToolDescriptionImpl4(description = "SUMMARY where the scripts' text is left out; absent for a full answer"))
    addElement("diagrams", false)
    pushAnnotation(AiToolDescriptionImpl4(description = "In the order given"))
    addElement("missing", true)
    pushAnnotation(AiToolDescriptionImpl4(description = "The names that no diagram of the project has"))
    addElement("leftOut", true)
    pushAnnotation(AiToolDescriptionImpl4(description = "Found, but past the answer's cap of 60000 characters; ask for them in another call"))
    // This annotation belongs to the whole descriptor rather than to leftOut.
    pushClassAnnotation(AiToolModelAnnotation16())
  }

  public fun writeResult(output: kotlinx.serialization.encoding.Encoder, value: DiagramGetResult) {
    val serialDesc = descriptor
    // writeSelf must run between beginStructure and endStructure on the same descriptor.
    val compositeOutput : kotlinx.serialization.encoding.CompositeEncoder = output.beginStructure(serialDesc)
    DiagramGetResult.writeSelf(value, compositeOutput, serialDesc)
    compositeOutput.endStructure(serialDesc)
  }

  public fun readResult(input: kotlinx.serialization.encoding.Decoder): DiagramGetResult {
    val serialDesc = descriptor
    // Bit 1 shl index marks each element that was read; for example, reading only detail and
    // diagrams gives 2 or 4, which is 6.
    var seenMask = 0
    var dataNotice: String? = null
    var detail: Detail? = null
    var diagrams: List<DiagramGetEntry>? = null
    var missing: List<String>? = null
    var leftOut: List<String>? = null
    
    val compositeInput : kotlinx.serialization.encoding.CompositeDecoder = input.beginStructure(serialDesc)
    val lazySerializers : kotlin.Array<Lazy<KSerializer<*>>> = DiagramGetResult.lazyChildSerializers()
    if (compositeInput.decodeSequentially()) {
      // The decoder delivers every element in declaration order
      dataNotice = compositeInput.decodeStringElement(serialDesc, 0)
      seenMask = seenMask.or(1)
      // The value passed last is the previous value, which is still null at this point.
      detail = compositeInput.decodeNullableSerializableElement(serialDesc, 1, lazySerializers[1].value as DeserializationStrategy<Detail?>, detail)
      seenMask = seenMask.or(2)
      diagrams = compositeInput.decodeSerializableElement(serialDesc, 2, lazySerializers[2].value as DeserializationStrategy<List<DiagramGetEntry>>, diagrams)
      seenMask = seenMask.or(4)
      missing = compositeInput.decodeNullableSerializableElement(serialDesc, 3, lazySerializers[3].value as DeserializationStrategy<List<String>?>, missing)
      seenMask = seenMask.or(8)
      leftOut = compositeInput.decodeNullableSerializableElement(serialDesc, 4, lazySerializers[4].value as DeserializationStrategy<List<String>?>, leftOut)
      seenMask = seenMask.or(16)
    } else {
      var done = false
      // On this path elements can come in any order or be absent. Absent elements stay null and
      // keep their bit at 0.
      while (!done) {
        when (val index = compositeInput.decodeElementIndex(serialDesc)) {
          kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> done = true
          0 -> {
            dataNotice = compositeInput.decodeStringElement(serialDesc, index)
            seenMask = seenMask.or(1)
          }
          1 -> {
            detail = compositeInput.decodeNullableSerializableElement(serialDesc, index, lazySerializers[1].value as DeserializationStrategy<Detail?>, detail)
            seenMask = seenMask.or(2)
          }
          2 -> {
            diagrams = compositeInput.decodeSerializableElement(serialDesc, index, lazySerializers[2].value as DeserializationStrategy<List<DiagramGetEntry>>, diagrams)
            seenMask = seenMask.or(4)
          }
          3 -> {
            missing = compositeInput.decodeNullableSerializableElement(serialDesc, index, lazySerializers[3].value as DeserializationStrategy<List<String>?>, missing)
            seenMask = seenMask.or(8)
          }
          4 -> {
            leftOut = compositeInput.decodeNullableSerializableElement(serialDesc, index, lazySerializers[4].value as DeserializationStrategy<List<String>?>, leftOut)
            seenMask = seenMask.or(16)
          }
          else -> throw kotlinx.serialization.UnknownFieldException(index)
        }
      }
    }
    compositeInput.endStructure(serialDesc)
    // The mask is passed with the values, so the constructor receives which elements were actually
    // read.
    return DiagramGetResult(seenMask, dataNotice, detail, diagrams, missing, leftOut, null)
  }

  override fun childSerializers(): kotlin.Array<KSerializer<*>> {
    val lazySerializers : kotlin.Array<Lazy<KSerializer<*>>> = DiagramGetResult.lazyChildSerializers()
    // Element 0 uses the plain String serializer, elements 1, 3 and 4 are wrapped as nullable, and
    // element 2 is used as given because diagrams is required.
    return arrayOf<KSerializer<*>>(kotlin.String.serializer(), (lazySerializers[1].value as KSerializer<Any>).nullable, lazySerializers[2].value, (lazySerializers[3].value as KSerializer<Any>).nullable, (lazySerializers[4].value as KSerializer<Any>).nullable)
  }

  override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: DiagramGetResult) = writeResult(encoder, value)

  override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): DiagramGetResult = readResult(decoder)
}
