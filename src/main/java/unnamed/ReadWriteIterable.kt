/*
 * Names an iterable of nullable values whose iterator can also remove.
 */
package unnamed

interface ReadWriteIterable : MutableIterable<Any?>
