/*
 * Converts SuggestedForeignKey to and from kotlinx.serialization formats as a structure of four
 * required strings at indexes 0 to 3: table, column, referencedTable and referencedColumn. Writing
 * delegates to the class's writeSelf. Reading fills four locals, either in order when the format
 * allows it or by the index the decoder reports. It builds the object once the structure is
 * closed.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.SuggestedForeignKey
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SuggestedForeignKeySerializer : GeneratedSerializer<SuggestedForeignKey> { override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.model.edit.key.SuggestedForeignKey", this, 4).apply {
        addElement("table", false)
        addElement("column", false)
        addElement("referencedTable", false)
        addElement("referencedColumn", false)
        pushClassAnnotation(AiToolModelImpl13())
     }

     fun write(encoder: Encoder, value: SuggestedForeignKey) {
        val structure = encoder.beginStructure(descriptor)
        SuggestedForeignKey.writeSelf(value, structure, descriptor)
        structure.endStructure(descriptor)
     }

     fun read(decoder: Decoder): SuggestedForeignKey {
                var table: String? = null
            var column: String? = null
            var referencedTable: String? = null
            var referencedColumn: String? = null
            val composite = decoder.beginStructure(descriptor)
            // A sequential format delivers all four strings in declaration order, so each one is
            // read directly.
            if (composite.decodeSequentially()) {
                table = composite.decodeStringElement(descriptor, 0)
                column = composite.decodeStringElement(descriptor, 1)
                referencedTable = composite.decodeStringElement(descriptor, 2)
                referencedColumn = composite.decodeStringElement(descriptor, 3)
            } else {
                while (true) {
                    // Loops until the decoder returns -1; an index outside 0 to 3 throws
                    // UnknownFieldException.
                    val index = composite.decodeElementIndex(descriptor)
                    if (index == -1) {
                     break
                    }
                    when (index) {
                        0 -> table = composite.decodeStringElement(descriptor, 0)
                        1 -> column = composite.decodeStringElement(descriptor, 1)
                        2 -> referencedTable = composite.decodeStringElement(descriptor, 2)
                        3 -> referencedColumn = composite.decodeStringElement(descriptor, 3)
                        else -> throw UnknownFieldException(index)
                    }
              }
           }
         composite.endStructure(descriptor)
        // None of the four elements is optional. Any element that did not arrive leaves a null,
        // and the !! throws NullPointerException.
        return SuggestedForeignKey( table!!, column!!, referencedTable!!, referencedColumn!!)
     }

     /**
      * The order matches the descriptor indexes; all four are non-null strings.
      */
     override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer,
        StringSerializer
     )

     override fun serialize(encoder: Encoder, value: SuggestedForeignKey) = write(
        encoder,
        value
     )

     override fun deserialize(decoder: Decoder): SuggestedForeignKey = read(decoder)
}
