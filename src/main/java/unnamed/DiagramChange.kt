package unnamed

import com.alravia.dbschema.schema.DiagramGroup
import javafx.scene.paint.Color

/**
 * What a checked update call asks for.
 *
 * @property name The new name, or null to leave it as it is.
 * @property folder The folder the diagram ends up in.
 * @property color The background colour, null when no colour was given.
 * @property changes The names of the fields that will change.
 */
internal class DiagramChange(
    val name: String?,
    val folder: DiagramGroup,
    val color: Color?,
    val changes: List<String>,
)
