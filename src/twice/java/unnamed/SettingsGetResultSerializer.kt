/*
 * Converts SettingsGetResult to and from a structure of six elements, with a description on each
 * element and a marker on the class for AI tool use. The descriptor fixes element indices 0 to 5,
 * and serialize, deserialize and childSerializers all rely on that order. Adding or moving an
 * element therefore means changing all three together. The elements strict, convertNames and
 * prefixTablesWithSchema are optional and nullable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.NotationKind
import com.alravia.dbschema.ai.domain.tool.settings.SettingsGetResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Serializer of SettingsGetResult whose elements carry descriptions for AI tools
object SettingsGetResultSerializer : GeneratedSerializer<SettingsGetResult> {
  /**
   * The boolean passed to addElement marks an element optional: strict, convertNames and
   * prefixTablesWithSchema may be absent from input, while notation, mongoDbNotation and
   * checksEnabled are not optional.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor(SettingsGetResult::class.qualifiedName!!, this,
      6).also {
      it.addElement("notation", false)
      // Each pushAnnotation attaches to the element added just before it, so every description
      // must follow its own addElement call.
      it.pushAnnotation(AiToolDescriptionAnnotation17("Of relational projects and logical designs"))
      it.addElement("mongoDbNotation", false)
      it.pushAnnotation(AiToolDescriptionAnnotation17("MongoDB projects keep a notation of their own"))
      it.addElement("strict", true)
      it.pushAnnotation(AiToolDescriptionAnnotation17("Absent while never set; logical designs then draw strictly, other projects do not"))
      it.addElement("checksEnabled", false)
      it.pushAnnotation(AiToolDescriptionAnnotation17("The master switch of model checks; while false, no check runs"))
      it.addElement("convertNames", true)
      it.pushAnnotation(AiToolDescriptionAnnotation17("Whether new names change letter case; only with dbms"))
      it.addElement("prefixTablesWithSchema", true)
      it.pushAnnotation(AiToolDescriptionAnnotation17("Whether generated SQL prefixes tables with the schema; only with dbms"))
      // This marker applies to the whole class rather than to any single element.
      it.pushClassAnnotation(AiToolModelMarkerDrift())
    } as SerialDescriptor

  override fun serialize(encoder: Encoder, result: SettingsGetResult) {
    encoder.encodeStructure(descriptor) {
      // Writing is delegated to SettingsGetResult.write inside encodeStructure, which opens the
      // structure before the block and closes it afterwards.
      SettingsGetResult.write(result, this, descriptor)
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): SettingsGetResult {
    var reading = true
    // Bit mask of the elements that were read
    var seenFields = 0
    var notation: NotationKind? = null
    var mongoDbNotation: NotationKind? = null
    var strict: Boolean? = null
    // checksEnabled is a plain Boolean and stays false if its element never arrives.
    var checksEnabled = false
    var convertNames: Boolean? = null
    var prefixTablesWithSchema: Boolean? = null
    val composite = decoder.beginStructure(descriptor)
    // The serializers for the two NotationKind elements sit in lazy holders, and reading value
    // creates them on first use.
    val serializers = SettingsGetResult.lazyChildSerializers()
    // When the format says elements arrive in index order with none missing, all six are read
    // straight through without asking for indices.
    if (composite.decodeSequentially()) {
      notation = composite.decodeSerializableElement(descriptor, 0,
          serializers[0].value as DeserializationStrategy<NotationKind>, notation)
      // Element n sets bit 1 shl n, so a full read gives 0x3F; reading only notation,
      // mongoDbNotation and checksEnabled gives 1 or 2 or 8 = 11.
      seenFields = seenFields or 1
      mongoDbNotation = composite.decodeSerializableElement(descriptor, 1,
          serializers[1].value as DeserializationStrategy<NotationKind>, mongoDbNotation)
      seenFields = seenFields or 2
      strict = composite.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer, strict)
      seenFields = seenFields or 4
      checksEnabled = composite.decodeBooleanElement(descriptor, 3)
      seenFields = seenFields or 8
      convertNames = composite.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer,
          convertNames)
      seenFields = seenFields or 0x10
      prefixTablesWithSchema = composite.decodeNullableSerializableElement(descriptor, 5,
          BooleanSerializer, prefixTablesWithSchema)
      seenFields = seenFields or 0x20
    } else {
      // Otherwise indices come in input order until DECODE_DONE, and an element seen twice is
      // decoded again with its earlier value passed in.
      while (reading) {
        // An index outside 0 to 5 stops reading with UnknownFieldException.
        when (val index = composite.decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> reading = false
          0 -> {
            notation = composite.decodeSerializableElement(descriptor, 0,
                serializers[0].value as DeserializationStrategy<NotationKind>, notation)
            seenFields = seenFields or 1
          }
          1 -> {
            mongoDbNotation = composite.decodeSerializableElement(descriptor, 1,
                serializers[1].value as DeserializationStrategy<NotationKind>, mongoDbNotation)
            seenFields = seenFields or 2
          }
          2 -> {
            strict = composite.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer,
                strict)
            seenFields = seenFields or 4
          }
          3 -> {
            checksEnabled = composite.decodeBooleanElement(descriptor, 3)
            seenFields = seenFields or 8
          }
          4 -> {
            convertNames = composite.decodeNullableSerializableElement(descriptor, 4,
                BooleanSerializer, convertNames)
            seenFields = seenFields or 0x10
          }
          5 -> {
            prefixTablesWithSchema = composite.decodeNullableSerializableElement(descriptor, 5,
                BooleanSerializer, prefixTablesWithSchema)
            seenFields = seenFields or 0x20
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    // endStructure runs on both paths, after the last element has been read.
    composite.endStructure(descriptor)
    // The mask goes first to the constructor, followed by the six values in index order and a
    // trailing null.
    return SettingsGetResult(seenFields, notation, mongoDbNotation, strict, checksEnabled,
        convertNames, prefixTablesWithSchema, null)
  }

  /**
   * The order matches the descriptor indices: checksEnabled gets the non-null BooleanSerializer,
   * and the three optional elements get its nullable form.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val serializers = SettingsGetResult.lazyChildSerializers()
    return arrayOf<KSerializer<*>>(serializers[0].value,
        serializers[1].value,
        BooleanSerializer.nullable,
        BooleanSerializer,
        BooleanSerializer.nullable,
        BooleanSerializer.nullable)
  }
}
