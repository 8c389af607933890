/*
 * Single-method contract for anything that can supply a Workspace.
 */
package unnamed;

public interface WorkspaceProvider {
    Workspace getWorkspace();
}
