/*
 * Adapts an Iterator to the Enumeration interface by forwarding each call, so reading elements
 * also advances the wrapped iterator.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Iterator;

public final class IteratorEnumeration implements Enumeration {
    final Iterator iterator;

    IteratorEnumeration(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public boolean hasMoreElements() {
        return iterator.hasNext();
    }

    @Override
    public Object nextElement() {
        return iterator.next();
    }
}
