/*
 * One validated group request: its name, distinct resolved tables and optional parsed color.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Depict
import javafx.scene.paint.Color

internal class PlannedGroup(val name: String, val tables: List<Depict>, val color: Color?)
