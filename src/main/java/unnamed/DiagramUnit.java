/*
 * A TreeUnit that also exposes a Diagram through getDiagram.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.TreeUnit;
import com.alravia.dbschema.schema.Diagram;

public interface DiagramUnit extends TreeUnit {
    Diagram getDiagram();
}
