package unnamed

import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Group
import javafx.scene.paint.Color

/** A group of the diagram with its name, color and depicts at the time the layout was saved. */
internal class GroupItem(
    val group: Group,
    val name: String,
    val color: Color,
    val depicts: List<Depict>
)
