/*
 * Holds at most maxSize items and drops the oldest when full; getItems returns a new list in
 * insertion order.
 */
package com.alravia.common.logging.log4j2_plugins.in_memory_appender;

import java.util.List;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;

public final class CircularBuffer<T> {
    private final int maxSize;
    private final ArrayDeque<T> _items;

    public CircularBuffer(int maxSize) {
        this.maxSize = maxSize;
        this._items = new ArrayDeque<>();
    }

    public final List<T> getItems() {
        return CollectionsKt.toList(this._items);
    }

    public final void add(T item) {
        // With maxSize 3, adding a, b, c, d evicts a and leaves b, c, d. With maxSize 0,
        // removeFirst on the empty deque throws.
        if (this._items.size() >= this.maxSize) {
            this._items.removeFirst();
        }
        this._items.addLast(item);
    }

    public final void clear() {
        this._items.clear();
    }
}
