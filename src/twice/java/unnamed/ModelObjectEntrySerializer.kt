/*
 * Reads and writes ModelObjectEntry with kotlinx.serialization as a structure of six elements:
 * kind, name, table, definition, comment and commentTags. The descriptor fixes their names,
 * indices and which may be absent. write hands the fields to ModelObjectEntry.writeSelf. read
 * collects each element into a local and marks it in a bit mask before building the entry. Both
 * read paths and childSerializers rely on the same index order.
 */
@file:OptIn(InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectEntry
import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object ModelObjectEntrySerializer : GeneratedSerializer<ModelObjectEntry> {
  /**
   * Element order sets the indices 0 to 5, and only kind and name are marked required by the false
   * flag. Each pushAnnotation attaches to the element added just before it, so the two
   * descriptions belong to table and definition. pushClassAnnotation marks the entry type as a
   * whole.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectEntry", ModelObjectEntrySerializer, 6).apply {
              addElement("kind", false)
    addElement("name", false)
    addElement("table", true)
pushAnnotation(AiToolDescriptionAnnotation10("The table that a trigger or rule belongs to"))
        addElement("definition", true)
pushAnnotation(AiToolDescriptionAnnotation10("The script of a view or user data type, the text of a routine, the options of a sequence"))
        addElement("comment", true)
    addElement("commentTags", true)
pushClassAnnotation(AiToolModelMarkerAmber())
        }

  
public fun write(encoder: Encoder, value: ModelObjectEntry): Unit {
  val compositeEncoder = encoder.beginStructure(descriptor) 
ModelObjectEntry.writeSelf(value, compositeEncoder, descriptor)
compositeEncoder.endStructure(descriptor)
}
  
public fun read(decoder: Decoder): ModelObjectEntry {
             var shouldDecode = true
    // One bit per element read, so that the constructor can tell missing fields
    var seenMask = 0
    var inputKind: ModelObjectKind? = null
var inputName: String? = null
var inputTable: String? = null
var inputDefinition: String? = null
var inputComment: String? = null
var inputCommentTags: List<String?>? = null
val compositeDecoder = decoder.beginStructure(descriptor) 
  val typeParamsSer = ModelObjectEntry.childSerializers()
// A decoder that promises elements in index order takes the straight path, reading all six once
// with no index lookups; any other decoder goes through the index loop below.
if (compositeDecoder.decodeSequentially()) {
    inputKind = compositeDecoder.decodeSerializableElement(descriptor, 0, typeParamsSer[0].value as
        DeserializationStrategy<ModelObjectKind>, inputKind)
// Bits run 1, 2, 4, 8, 0x10 and 0x20 for indices 0 to 5, so input carrying only kind and name
// leaves the mask at 3.
seenMask = seenMask or 1
inputName = compositeDecoder.decodeStringElement(descriptor, 1)
seenMask = seenMask or 2
inputTable = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer,
    inputTable)
seenMask = seenMask or 4
inputDefinition = compositeDecoder.decodeNullableSerializableElement(descriptor, 3,
    StringSerializer, inputDefinition)
seenMask = seenMask or 8
inputComment = compositeDecoder.decodeNullableSerializableElement(descriptor, 4,
    StringSerializer, inputComment)
seenMask = seenMask or 0x10
inputCommentTags = compositeDecoder.decodeNullableSerializableElement(descriptor, 5,
    typeParamsSer[5].value as DeserializationStrategy<List<String?>?>, inputCommentTags)
seenMask = seenMask or 0x20
} else {
    // A repeated key is accepted: the later value replaces the earlier one, which is passed in as
    // the old value, and setting the same bit again changes nothing.
    while (shouldDecode) {
        when (val idx = compositeDecoder.decodeElementIndex(descriptor)) {
	CompositeDecoder.DECODE_DONE -> shouldDecode = false
// A name the descriptor does not know fails here rather than being skipped.
CompositeDecoder.DECODE_UNKNOWN_NAME -> throw UnknownFieldException(idx)
0 -> {
    inputKind = compositeDecoder.decodeSerializableElement(descriptor, 0, typeParamsSer[0].value
        as  DeserializationStrategy<ModelObjectKind>, inputKind)
    seenMask = seenMask or 1
}

1 -> {
    inputName = compositeDecoder.decodeStringElement(descriptor, 1)
    seenMask = seenMask or 2
}

2 -> {
    inputTable = compositeDecoder.decodeNullableSerializableElement(descriptor, 2,
        StringSerializer, inputTable)
    seenMask = seenMask or 4
}

3 -> {
    inputDefinition = compositeDecoder.decodeNullableSerializableElement(descriptor, 3,
        StringSerializer, inputDefinition)
    seenMask = seenMask or 8
}

4 -> {
    inputComment = compositeDecoder.decodeNullableSerializableElement(descriptor, 4,
        StringSerializer, inputComment)
    seenMask = seenMask or 0x10
}

5 -> {
    inputCommentTags = compositeDecoder.decodeNullableSerializableElement(descriptor,
        5, typeParamsSer[5].value as DeserializationStrategy<List<String?>?>, inputCommentTags)
    seenMask = seenMask or 0x20
}

else -> throw UnknownFieldException(idx)
        }
    }
}

compositeDecoder.endStructure(descriptor)
// An optional element left out keeps its local at null, the same value an explicit null gives it;
// only its clear bit in the mask tells the two apart.
return ModelObjectEntry(seenMask, inputKind, inputName, inputTable, inputDefinition, inputComment, inputCommentTags, null)
}
  
/**
 * The order must match the descriptor. kind and commentTags come from ModelObjectEntry's own child
 * serializers, name is a plain string, and the four optional elements are wrapped as nullable.
 */
override final fun childSerializers(): Array<KSerializer<*>> {
  val typeParamsSer = ModelObjectEntry.childSerializers()
return arrayOf(
typeParamsSer[0].value, StringSerializer, StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable, (typeParamsSer[5].value as KSerializer<Any>).nullable)
}
  
override final fun serialize(encoder: Encoder, `value`: ModelObjectEntry): Unit = write(encoder, value)
  
override final fun deserialize(decoder: Decoder): ModelObjectEntry = read(decoder)
  }
