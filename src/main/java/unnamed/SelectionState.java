/*
 * Mutable interaction state made of an entries list and four sets for hovered, pressed, selected
 * and focused items. Each getter returns the field itself, so callers change the shared
 * collections directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class SelectionState {
    public SelectionState() {}

    private final List entries = new ArrayList();

    public final List getEntries() {
        return this.entries;
    }

    private final Set hovered = IdentitySets.INSTANCE.identitySet();

    public final Set getHovered() {
        return this.hovered;
    }

    private final Set pressed = IdentitySets.INSTANCE.identitySet();

    public final Set getPressed() {
        return this.pressed;
    }

    private final Set selected = IdentitySets.INSTANCE.identitySet();

    public final Set getSelected() {
        return this.selected;
    }

    private final Set focused = IdentitySets.INSTANCE.identitySet();

    public final Set getFocused() {
        return this.focused;
    }
}
