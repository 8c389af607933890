/*
 * Gives access to a Workspace and to the TreeUnit an owner holds.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.TreeUnit;

public interface WorkspaceUnitOwner {
    Workspace getWorkspace();
    TreeUnit getUnit();
}
