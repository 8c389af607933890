package unnamed;

import java.util.List;

/**
 * A source of tools whose approval modes can be read per tool and per group.
 */
public interface ToolPermissionSource {
    /** The tools this source offers. */
    List listTools();

    /** A tool's current mode. */
    ApprovalMode resolveMode(String toolId, ToolDefinition definition);

    /** The mode a tool gets when nothing has been set for it. */
    ApprovalMode resolveDefaultMode(ToolDefinition definition);

    /** This source's groups. */
    List listGroups();

    /** Whether this source is usable. */
    boolean isAvailable();
}
