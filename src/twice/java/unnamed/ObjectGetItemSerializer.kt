/*
 * Reads and writes ObjectGetItem with kotlinx.serialization as a two-element structure, with kind
 * at index 0 and name at index 1, both required. write passes the fields to
 * ObjectGetItem.writeSelf. read gathers each element and marks it in a bit mask before calling the
 * constructor. childSerializers must follow the descriptor's index order.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetItem
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object ObjectGetItemSerializer : GeneratedSerializer<ObjectGetItem> {
  /**
   * No element carries an annotation; pushClassAnnotation attaches the marker to ObjectGetItem as
   * a whole.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.ObjectGetItem", ObjectGetItemSerializer, 2).apply {
              addElement("kind", false)
    addElement("name", false)
pushClassAnnotation(AiToolModelMarkerAmber())
        }

  
public fun write(encoder: Encoder, value: ObjectGetItem): Unit {
  val compositeEncoder = encoder.beginStructure(descriptor) 
ObjectGetItem.writeSelf(value, compositeEncoder, descriptor)
compositeEncoder.endStructure(descriptor)
}
  
public fun read(decoder: Decoder): ObjectGetItem {
             var shouldDecode = true
    // One bit per element read, so that the constructor can tell missing fields
    var seenMask = 0
    var inputKind: ModelObjectKind? = null
var inputName: String? = null
val compositeDecoder = decoder.beginStructure(descriptor) 
  val typeParamsSer = ObjectGetItem.childSerializers()
// An ordered decoder reads kind, then name, once each; any other decoder is driven by
// decodeElementIndex until DECODE_DONE.
if (compositeDecoder.decodeSequentially()) {
    inputKind = compositeDecoder.decodeSerializableElement(descriptor, 0, typeParamsSer[0].value as
        DeserializationStrategy<ModelObjectKind>, inputKind)
// Kind sets bit 1 and name sets bit 2, so a complete item leaves the mask at 3 and one lacking
// name leaves it at 1.
seenMask = seenMask or 1
inputName = compositeDecoder.decodeStringElement(descriptor, 1)
seenMask = seenMask or 2
} else {
    while (shouldDecode) {
        when (val idx = compositeDecoder.decodeElementIndex(descriptor)) {
	CompositeDecoder.DECODE_DONE -> shouldDecode = false
// An unknown name and any index past 1 both end in UnknownFieldException.
CompositeDecoder.DECODE_UNKNOWN_NAME -> throw UnknownFieldException(idx)
0 -> {
    // A repeated key overwrites the earlier value, which is handed to the decoder as the old
    // value.
    inputKind = compositeDecoder.decodeSerializableElement(descriptor, 0, typeParamsSer[0].value
        as  DeserializationStrategy<ModelObjectKind>, inputKind)
    seenMask = seenMask or 1
}

1 -> {
    inputName = compositeDecoder.decodeStringElement(descriptor, 1)
    seenMask = seenMask or 2
}

else -> throw UnknownFieldException(idx)
        }
    }
}

compositeDecoder.endStructure(descriptor)
return ObjectGetItem(seenMask, inputKind, inputName, null)
}
  
/**
 * kind uses ObjectGetItem's own child serializer and name a plain string serializer, in descriptor
 * order.
 */
override final fun childSerializers(): Array<KSerializer<*>> {
  val typeParamsSer = ObjectGetItem.childSerializers()
return arrayOf(
typeParamsSer[0].value, StringSerializer)
}
  
override final fun serialize(encoder: Encoder, `value`: ObjectGetItem): Unit = write(encoder, value)
  
override final fun deserialize(decoder: Decoder): ObjectGetItem = read(decoder)
  }
