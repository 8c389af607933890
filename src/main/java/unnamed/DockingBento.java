/*
 * Bento subclass whose getClickBehavior returns a new DockableClickHandler on every call.
 */
package unnamed;

import software.coley.bentofx.Bento;
import software.coley.bentofx.dockable.DockableClickBehavior;

public final class DockingBento extends Bento {
    DockingBento() {
    }

    public DockableClickBehavior getClickBehavior() {
        return (DockableClickBehavior) new DockableClickHandler();
    }
}
