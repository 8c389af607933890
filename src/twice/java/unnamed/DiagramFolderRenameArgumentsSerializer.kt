/*
 * Converts DiagramFolderRenameArguments to and from a kotlinx.serialization structure of three
 * string elements: projectId, folder and name. The descriptor is built once in init and fixes
 * their indices at 0, 1 and 2, which serialize, childSerializers and deserialize all depend on.
 * Writing hands element output to the class's own writeSelf, between beginStructure and
 * endStructure. Reading collects the strings and a bit mask, then passes both to the class's
 * constructor.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderRenameArguments
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Deprecated("This synthesized declaration should not be used directly", level=DeprecationLevel.HIDDEN)
object DiagramFolderRenameArgumentsSerializer: GeneratedSerializer<DiagramFolderRenameArguments> {
   override val descriptor: SerialDescriptor
   init {
      // The element count of 3 must match the addElement calls below, and each pushAnnotation
      // attaches to the element added just before it.
      val pluginDescriptor = PluginGeneratedSerialDescriptor("com.alravia.dbschema.ai.domain.tool.diagram.folder.DiagramFolderRenameArguments", this, 3)
      // False marks the element as not optional, so all three fields are required.
      pluginDescriptor.addElement("projectId", false)
      pluginDescriptor.pushAnnotation(AiToolDescriptionValueImpl("The project's id from project_list_open"))
      pluginDescriptor.addElement("folder", false)
      pluginDescriptor.pushAnnotation(AiToolDescriptionValueImpl("A diagram folder's name, or its path \"Folder / Sub\""))
      pluginDescriptor.addElement("name", false)
      pluginDescriptor.pushAnnotation(AiToolDescriptionValueImpl("The new name"))
      // This annotation is attached to the type as a whole, not to an element.
      pluginDescriptor.pushClassAnnotation(ToolAnnotation())
      descriptor = pluginDescriptor
   }

   override fun serialize(encoder: Encoder,value: DiagramFolderRenameArguments) {
      val serialDesc = descriptor
      val compositeEncoder = encoder.beginStructure(serialDesc)
      DiagramFolderRenameArguments.writeSelf(value,compositeEncoder,serialDesc)
      compositeEncoder.endStructure(serialDesc)
   }

   override fun childSerializers(): Array<KSerializer<*>> {
      // The order must follow the descriptor's indices 0 to 2, and all three elements are strings.
      val typeArguments = arrayOf<KSerializer<*>>(String.serializer(), String.serializer(), String.serializer())
      return typeArguments
   }

   override fun deserialize(decoder: Decoder): DiagramFolderRenameArguments {
      val serialDesc = descriptor
      var reading = true
      // bit mask of the elements that were read
      var seen = 0
      var projectId: String? = null
      var folder: String? = null
      var name: String? = null
      val compositeDecoder = decoder.beginStructure(serialDesc)
      // In sequential mode the format supplies every element in index order, so no index is asked
      // for.
      if (compositeDecoder.decodeSequentially()) {
         projectId = compositeDecoder.decodeStringElement(serialDesc, 0)
         seen = seen or 1
         folder = compositeDecoder.decodeStringElement(serialDesc, 1)
         seen = seen or 2
         name = compositeDecoder.decodeStringElement(serialDesc, 2)
         seen = seen or 4
      } else {
         while (reading) {
            // A repeated index overwrites the earlier value; its mask bit is simply set again.
            when (val index = compositeDecoder.decodeElementIndex(serialDesc)) {
               -1 -> reading = false
               0 -> {
                  projectId = compositeDecoder.decodeStringElement(serialDesc, 0)
                  seen = seen or 1
               }
               1 -> {
                  folder = compositeDecoder.decodeStringElement(serialDesc, 1)
                  seen = seen or 2
               }
               2 -> {
                  name = compositeDecoder.decodeStringElement(serialDesc, 2)
                  seen = seen or 4
               }
               else -> throw UnknownFieldException(index)
            }
         }
      }
      compositeDecoder.endStructure(serialDesc)
      // If only projectId and name were read, seen is 1 or 4 = 5 and folder stays null when it
      // reaches the constructor.
      return DiagramFolderRenameArguments(seen, projectId, folder, name, null)
   }
}
