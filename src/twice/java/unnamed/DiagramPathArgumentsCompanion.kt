/*
 * Returns DiagramFolderRenameArgumentsSerializer, typed only as a serializer of an unknown type.
 */
package unnamed

import kotlinx.serialization.KSerializer

object DiagramPathArgumentsCompanion {
    fun serializer(): KSerializer<*> = DiagramFolderRenameArgumentsSerializer
}
