/*
 * Converts IndexRenameResult to and from kotlinx serialization formats as three elements:
 * dataNotice, name and note, at indexes 0, 1 and 2. The descriptor marks dataNotice and note as
 * optional and name as required. childSerializers gives a nullable String serializer only for
 * note. Writing is left to IndexRenameResult itself, and reading fills locals while a bit mask
 * records which elements arrived.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexRenameResult
import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object IndexRenameResultSerializer : GeneratedSerializer<IndexRenameResult> {
    public override val descriptor: SerialDescriptor

    init {
        var anon: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.IndexRenameResult", IndexRenameResultSerializer, 3);
        // The order of these elements fixes the indexes used in deserialize and in
        // childSerializers, so adding or moving one means changing all three places together.
        anon.addElement("dataNotice", true);
        anon.addElement("name", false);
        anon.addElement("note", true);
        anon.pushClassAnnotation(AiToolModel());
        descriptor = anon;
    }

    public override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), String.serializer().nullable)

    public override fun serialize(encoder: Encoder, value: IndexRenameResult) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor);
        IndexRenameResult.`write$Self$dbschema_ai_main`(value, output, descriptor);
        output.endStructure(descriptor);
    }

    public override fun deserialize(decoder: Decoder): IndexRenameResult {
        var readMore: Boolean = true;
        var seen: Int = 0;
        var dataNotice: String? = null;
        var name: String? = null;
        var note: String? = null;
        var input: CompositeDecoder = decoder.beginStructure(descriptor);
        // When this is true, all three elements come in declaration order and are read directly,
        // which leaves seen at 1 or 2 or 4 = 7.
        var readAll: Boolean = input.decodeSequentially();
        if (readAll) {
            dataNotice = input.decodeStringElement(descriptor, 0);
            seen = seen or 1;
            name = input.decodeStringElement(descriptor, 1);
            seen = seen or 2;
            // note is read through a nullable decode, so an explicit null is accepted. dataNotice
            // and name are read as plain strings.
            note = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), note);
            seen = seen or 4;
        } else {
            while (readMore) {
                // Elements may come in any order. -1 stops the loop, and an index above 2 throws
                // UnknownFieldException. A result carrying only name gives seen = 2.
                val index: Int = input.decodeElementIndex(descriptor);
                when (index) {
                    -1 /*decodeDone*/ ->
                        readMore = false;
                    0 /*dataNotice*/ -> {
                        dataNotice = input.decodeStringElement(descriptor, 0);
                        seen = seen or 1;
                    }
                    1 /*name*/ -> {
                        name = input.decodeStringElement(descriptor, 1);
                        seen = seen or 2;
                    }
                    2 /*note*/ -> {
                        note = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), note);
                        seen = seen or 4;
                    }
                    else ->
                        throw UnknownFieldException(index);
                };
            }
        }
        input.endStructure(descriptor);
        // The mask goes first so the constructor can tell which of dataNotice, name and note were
        // actually present.
        return IndexRenameResult(seen, dataNotice, name, note, null);
    }
}
