/*
 * A sealed TreeUnit subtype that admits only PaneNode and Dashboard.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.TreeUnit;

public sealed interface TreeNode extends TreeUnit permits PaneNode, Dashboard {
}
