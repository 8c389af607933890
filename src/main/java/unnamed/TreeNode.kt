package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit

/**
 * Tree units restricted to PaneNode or Dashboard.
 */
sealed interface TreeNode : TreeUnit
