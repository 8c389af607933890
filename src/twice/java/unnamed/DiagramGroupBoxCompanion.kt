/*
 * Supplies DiagramGroupBoxSerializer as the serializer for DiagramGroupBox through serializer().
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.whole.DiagramGroupBox
import kotlinx.serialization.KSerializer

object DiagramGroupBoxCompanion {
    fun serializer(): KSerializer<DiagramGroupBox> {
        return DiagramGroupBoxSerializer
    }
}
