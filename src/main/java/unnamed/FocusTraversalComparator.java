/*
 * Comparator over JavaFX nodes that looks only at their focus-traversable flag.
 */
package unnamed;

import java.util.Comparator;

import javafx.scene.Node;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders focus candidates with traversable nodes first.
 */
public final class FocusTraversalComparator implements Comparator<Node> {

    @Override
    public final int compare(Node r, Node l) {
        // The swapped arguments put true first: traversable r against non-traversable l gives
        // compareValues(false, true), a negative result.
        return ComparisonsKt.compareValues(l.isFocusTraversable(), r.isFocusTraversable());
    }
}
